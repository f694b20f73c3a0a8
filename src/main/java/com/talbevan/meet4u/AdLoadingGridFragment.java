/*
 * Grid fragment whose row adapter inserts native ad rows at configured positions. setAdConfig
 * casts the adapter field to AdRowAdapter, so it must run after the adapter exists. Rows of view
 * type 2 are wrapped in an inflated NativeAdRowView and bound to an ad from the app's ad manager.
 */
package com.talbevan.meet4u;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbevan.fastmeet.R;

import java.util.List;

public class AdLoadingGridFragment<I> extends GridFragment<I> {

	@Override
	public LoadingListFragment.PageAdapter createAdapter(List list, int rowSize) {
		return new AdRowAdapter(
				list, rowSize, columnCount, cardStyle);
	}

	public void setAdConfig(int adPosition, int adInterval) {
		((AdRowAdapter) adapter)
				.setAdPositions(adPosition, adInterval);
	}

	public class AdRowAdapter extends GridAdapter {

        public int adPosition = -1;
		public int adInterval = -1;

        public AdRowAdapter(List<I> list, int rowSize,
                            int count, boolean paddingForSingle) {
			super(list, rowSize, count, paddingForSingle);
		}

		@Override
		public View wrapWithSeparator(int position, View view, ViewGroup parent) {
			if (getItemViewType(position) == 2) {
				NativeAdRowView adView = (NativeAdRowView) LayoutInflater
						.from(parent.getContext())
						.inflate(R.layout.native_ad_row, parent, false);
				adView.init();
				adView.addContent(view);

				return adView;
			} else {
				return super.wrapWithSeparator(position, view, parent);
			}
		}

		@Override
		public int getItemViewType(int position) {
			// A row is an ad if its position equals adPosition, or, with a positive interval, if
			// its remainder matches adPosition. With adPosition 2 and interval 5, rows 2, 7 and 12
			// are ads. With an interval of -1, only adPosition is an ad.
			if (position == adPosition ||
					(adInterval > 0 && (position % adInterval) == adPosition)) {
				return 2;
			} else {
				return super.getItemViewType(position);
			}
		}

		@Override
		public int getViewTypeCount() {
			// The extra type lets ad rows be recycled separately from ordinary rows.
			return super.getViewTypeCount() + 1;
		}

		public void setAdPositions(int adPosition, int adInterval) {
            this.adPosition = adPosition;
			this.adInterval = adInterval;
		}

		@Override
		public View bindView(int viewType, int position, View convertView) {
			if (viewType == 2) {
				return bindAdRow(position, convertView);
			} else {
				return super.bindView(viewType, position, convertView);
			}
		}

		public View bindAdRow(int position, View convertView) {
			NativeAdRowView adRow = (NativeAdRowView) convertView;
			// The ad index is the interval block the row falls in, so rows 2, 7 and 12 with
			// interval 5 use ads 0, 1 and 2. Without a positive interval, ad 0 is used.
			int adIdx = adInterval > 0 ? position / adInterval : 0;
			adRow.bindAd(MeetApp.getInstance().getAdManager().getAd(adIdx));

			return adRow.getContent();
		}

	}

}
