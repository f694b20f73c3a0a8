package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The ways to buy one paid service, one row each: first the store products for it (PointEntry,
 * bought through billing), then the points options (ServiceOption, bought with points). Every row
 * is a TextView tagged with its entry; a tap goes to the owner's click listener, which reads the
 * tag.
 */
public class PaymentOptionsAdapter extends BaseAdapter {

    public final View.OnClickListener owner;
    public final LayoutInflater inflater;
    public final List<Object> items = new ArrayList<>();

    public PaymentOptionsAdapter(View.OnClickListener owner, LayoutInflater inflater) {
        this.owner = owner;
        this.inflater = inflater;
    }

    /**
     * Keeps the entries of both lists that are for the given service. Either list may be null.
     */
    public void setItems(List payments, List services, ServiceType type) {
        items.clear();
        if (payments != null) {
            for (Object o : payments) {
                PointEntry entry = (PointEntry) o;
                if (isFor(type, entry.getServiceId())) {
                    items.add(entry);
                }
            }
        }
        if (services != null) {
            for (Object o : services) {
                ServiceOption option = (ServiceOption) o;
                if (isFor(type, option.getService())) {
                    items.add(option);
                }
            }
        }
        notifyDataSetChanged();
    }

    /** The entry names its service by the enum name (or the enum itself). */
    public static boolean isFor(ServiceType type, Object service) {
        return type != null && service != null && type.name().equalsIgnoreCase(service.toString());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) inflater.inflate(R.layout.payment_option_item, parent, false);
            row.setOnClickListener(owner);
        }
        Object item = items.get(position);
        row.setTag(item);
        row.setText(getText(row, item));
        return row;
    }

    public final CharSequence getText(View row, Object item) {
        if (item instanceof PointEntry) {
            PointEntry entry = (PointEntry) item;
            // The store's price text follows the title; without it (prices not loaded yet) the
            // title stands alone.
            String price = MeetApp.getInstance().getBillingManager().getPriceText(entry.getProductId());
            if (price == null) {
                return entry.getTitle();
            }
            return row.getResources().getString(R.string.payment_option_product_format, entry.getTitle(), price);
        }
        ServiceOption option = (ServiceOption) item;
        return row.getResources().getString(R.string.payment_option_points_format, option.getTitle(), option.getAmount());
    }
}
