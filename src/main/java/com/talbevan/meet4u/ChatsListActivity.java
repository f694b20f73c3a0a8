/*
 * Shows the user's chat contacts as a paged list, with a contextual action mode for deleting a
 * chat or toggling a block. onResume rebuilds the ChatsAdapter when purchases changed, when the
 * refresh flag is set on the intent or when no adapter exists yet; otherwise it only refreshes the
 * list. The adapter requests further pages through loadPage, 20 contacts at a time. A long press
 * checks a row and opens or refreshes the action mode, whose callbacks read that checked position.
 * handleNotification updates a listed contact's message count or inserts a new contact at the top.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.view.ActionMode;

import com.talbevan.fastmeet.R;
import com.talbevan.list.LoadingListLayout;

import java.util.ArrayList;

import unnamed.BaseChatAdapter;
import unnamed.BooleanExtraKey;
import unnamed.DebouncedClickListener;
import unnamed.ResultCallback2;
import unnamed.RequestKey;
import unnamed.ServerResponse;
import unnamed.ViewFinder;
import unnamed.UserProfile;
import unnamed.ChatsAdapter;
import unnamed.ChatsResponse;
import unnamed.ServerEvent;

public class ChatsListActivity extends MeetActivity implements BaseChatAdapter.PageListener {

	/**
	 * Intent extra that forces onResume to rebuild the adapter; it is cleared after the rebuild,
	 * so the next resume keeps the loaded list.
	 */
	public static final BooleanExtraKey REFRESH_FLAG = 
			new BooleanExtraKey("refresh");
	
	public LoadingListLayout listLayout;
	public BaseChatAdapter adapter;
	public ActionMode.Callback actionModeCallback = 
			new ActionMode.Callback() {
		
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			int pos = adapter.getListView().getCheckedItemPosition();
			if(pos < 0) {
				return false;
			}
			
			UserProfile c = (UserProfile) adapter.getItem(pos);			
			if(c == null) {
				return false;
			}
			
			for(int i = 0; i < menu.size(); ++i) {
				MenuItem item = menu.getItem(i);
				if(item.getItemId() == R.id.block) {
					if(c.isBlocked()) {
						item.setIcon(R.drawable.ng_unblock_chat_icon);
					} else {
						item.setIcon(R.drawable.ng_block_chat_icon);
					}
					break;
				}
			}
			
			return false;
		}
		
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			adapter.getListView().clearChoices();
			adapter.notifyDataSetChanged();
			actionMode = null;
		}
		
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
		    inflater.inflate(R.menu.chats_list_action_mode, menu);
		    return true;
		}
		
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Every action works on the contact at the currently checked position.
			int position = adapter.getListView().getCheckedItemPosition();
			if(position < 0) {
				return false;
			}
			
			UserProfile c = (UserProfile) adapter.getItem(position);
			
			// Removal does not wait for the server callback: the row and the stored chat key are
			// dropped at once.
			if (item.getItemId() == R.id.remove) {
				suppressDialogs();
				requestManager.deleteChat(c.getId(), 
						new ResultCallback2(ChatsListActivity.this));
				adapter.removeItem(position);
				userSettings.removeChat(c.getChatKey());
				mode.finish();
				return true;
			} else if (item.getItemId() == R.id.block) {
				// Sends unblock or block according to the contact's current state, then flips the
				// local flag at once so the next prepare shows the other icon.
				suppressDialogs();
				if(c.isBlocked()) {
					requestManager.unblockContact(c.getId(), 
							new ResultCallback2(ChatsListActivity.this));
				} else {
					requestManager.blockContact(c.getId(), 
							new ResultCallback2(ChatsListActivity.this));
				}
				c.toggleBlocked();
				mode.finish();
				return true;
			}
			return false;
		}
	};
	public ActionMode actionMode;

	public static void start(Context context) {
		// Marks the chats state as changed before launching.
		MeetApp.getInstance().getChatsState().setChanged(true);		
		launch(context, ChatsListActivity.class);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.chats_list_activity);
		this.listLayout = 
				ViewFinder.inActivity(this, R.id.list_group);
		Button emptyBtn = 
				ViewFinder.inActivity(this, R.id.empty_btn);
        // The empty-state button opens FlirtsActivity through a listener built with
        // refreshPending.
        emptyBtn.setOnClickListener(new DebouncedClickListener(this.refreshPending) {
            @Override
            public void onSingleClick(View view) {
                FlirtsActivity.start(ChatsListActivity.this, false);
            }
        });
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {	  
	    this.getMenuInflater().inflate(R.menu.chats_menu, menu);
	    return true;
	}
	
	@Override
	public void onDestroy() {
		// Releases the adapter only if onResume ever created one.
		if(this.adapter != null) {
			this.adapter.release();
		}
		super.onDestroy();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that onResume reads its refresh flag instead of the flag from
		// the launching intent.
		this.setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.cancelNotifications();
		Intent intent = this.getIntent();
		
		if(this.purchases.isChanged() || REFRESH_FLAG.isSet(intent) 
				|| this.adapter == null) {
			// The rebuild releases the old adapter and attaches a new one to listLayout with an
			// empty list. Both click listeners are set again on the new adapter's list view.
			if(this.adapter != null) {
				this.adapter.release();
			}
			this.adapter = new ChatsAdapter(
					this, R.layout.chat_list_item);
			this.adapter.attach(this.listLayout,
					null, new ArrayList<UserProfile>());
			this.adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// Opens the chat tab for the tapped contact, ends any open action mode and clears
				// the checked row.
				@Override
				public void onItemClick(AdapterView<?> parent, 
						View view, int position, long id) {
					UserProfile c = (UserProfile) 
							parent.getAdapter().getItem(position);
					adapter.notifyDataSetChanged();
					UserActivity.startForUser(
							ChatsListActivity.this, c, 
									UserActivity.UserTab.CHAT, false);
					if(actionMode != null) {
						actionMode.finish();
					}
					adapter.getListView().clearChoices();
				}
			});
			this.adapter.getListView().setOnItemLongClickListener(
					new AdapterView.OnItemLongClickListener() {					
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					adapter.getListView().setItemChecked(position, true);
					if(actionMode == null) {
						actionMode = startSupportActionMode(actionModeCallback);
					} else {
						actionMode.invalidate();
					}
					return true;
				}
			});
			// Both triggers are cleared after a rebuild, so a plain later resume only calls
			// notifyDataSetChanged.
			this.purchases.setChanged(false);
			REFRESH_FLAG.set(intent, false);
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void loadPage(final BaseChatAdapter adapter, int offset) {
		this.suppressDialogs();
        this.requestManager.loadChats(offset / 20 + 1, 20,
                new ResultCallback2(this) {
                	@Override
                    public void onSuccess(RequestKey requestKey, ServerResponse serverResponse) {
                    	ChatsResponse response = (ChatsResponse) serverResponse;
                        // Appends only when the requesting adapter is still the current field adapter.
                        if (adapter == ChatsListActivity.this.adapter) {
                            ChatsListActivity.this.adapter.appendPage(response.getContacts(), response.getTotalCount());
                        }
                    }
                });
	}

	@Override
	public void handleNotification(ServerEvent notification) {
		int selectedItem = notification.getUnreadCount();
		
		// find this contact in the list
		long contactId = notification.getContactId();
		boolean found = false;
		// Linear search over the loaded contacts by id; on a match only the new-messages count
		// changes and the list refreshes.
		for (int i = 0; i < this.adapter.getCount(); i++) {
			UserProfile c = (UserProfile) this.adapter.getItem(i);
			if (c.getId() == contactId) {
				c.setNewMessagesCount(notification.getNewMessagesCount());

				found = true;
				adapter.notifyDataSetChanged();
				break;
			}
		}

		UserProfile contact = notification.getContact();
		// A contact the list does not hold yet is inserted at the top and the list scrolls there.
		// The message notification is shown whether or not a match was found.
		if (!found && contact != null) {
			this.adapter.insertItem(0, contact);
			ListView listView = this.adapter.getListView();
			listView.setSelection(0);
		}
		
		this.userSettings.setUnreadCount(selectedItem);
		this.showMessageNotification(notification.getMessage(), contact);
	}
}
