package com.taldavo.android.member.activity.menudrawer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.activity.appointments.ShowAppointmentsActivity;
import com.taldavo.android.member.activity.consumerHome.ConsumerHomeActivity;
import com.taldavo.android.member.activity.messages.InboxActivity;
import com.taldavo.android.member.activity.messages.MessageDetailInboxActivity;
import com.taldavo.android.member.activity.messages.MessageDetailSentActivity;
import com.taldavo.android.member.activity.messages.SentItemsActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.activity.settings.SettingsActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The <code>AbsMenuDrawerActivity</code> implements a drawer menu. To use it, subclass this activity; the menu items
 * are set up in {@link #initMenuDrawer()}. There are quite a few overrides listed below - depending on what your
 * implementation requirements are.
 */
public abstract class AbsMenuDrawerActivity extends BaseApplicationFragmentActivity
		implements GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener {

	protected static final String LOG_TAG = AbsMenuDrawerActivity.class.getName();
	/**
	 * This must match the position of the messages group built in initMenuDrawer() (services 0,
	 * messages 1, calendar 2). updateMenuDrawerItemViews() reinserts items at these indexes, so
	 * reordering the menu means updating both constants.
	 */
	private static final int MESSAGES_MENU_ITEM_INDEX = 1;
	private static final int CALENDAR_MENU_ITEM_INDEX = 2;
	/**
	 * This equals the name of the public showLogOut() method below, so renaming that method means
	 * changing this string too.
	 */
	private static final String METHOD_SHOWLOGOUT = "showLogOut";
	private static final Class<?> SHOW_PRACTICES_ACTIVITY = ShowPracticeProvidersActivity.class;
	private static final Class<?> SHOW_APPOINTMENTS_ACTIVITY = ShowAppointmentsActivity.class;
	private static final Class<?> SETTINGS_ACTIVITY = SettingsActivity.class;
	private static final Class<?> SPLASH_ACTIVITY = SplashActivity.class;

	private static final Class<?> INBOX_ACTIVITY = InboxActivity.class;
	private static final Class<?> INBOX_MSG_ACTIVITY = MessageDetailInboxActivity.class;
	private static final Class<?> SENT_ITEMS_ACTIVITY = SentItemsActivity.class;
	private static final Class<?> SENT_ITEM_MSG_ACTIVITY = MessageDetailSentActivity.class;
	
	private static final Class<?> CONSUMER_HOME_ACTIVITY = ConsumerHomeActivity.class;
	
	/**
	 * Enum type for holding counts - so far just appointments and messages
	 */
	public enum CountType {
		/**
		 * Each name must be a public no-argument method of MemberAppData, because it is looked up
		 * by reflection at runtime. Renaming that method still compiles, but getCountMethod() then
		 * throws NoSuchMethodException. The constants declared further down can be used here
		 * because they are compile-time constants.
		 */
		APPOINTMENTS(METHOD_GETAPPOINTMENTCOUNT), MESSAGES(METHOD_GETUNREADMSGTOTAL);

		private String countMethodName;

		CountType(String countMethodName) {
			this.countMethodName = countMethodName;
		}

		public Method getCountMethod() throws NoSuchMethodException {
			return MemberAppData.class.getMethod(countMethodName);
		}
	}
	private static final String METHOD_GETAPPOINTMENTCOUNT = "getAppointmentCount";
	private static final String METHOD_GETUNREADMSGTOTAL = "getUnreadMsgTotal";

	private static final String LOG_OUT_DIALOG_TAG = "LogOutDialog";
	
	/**
	 * Implemented by the view holders. This interface is just used for tracking the TextViews in the rows (for purposes
	 * of adding item counters, etc).
	 */
	public interface MenuDrawerItemViewHolderIfc {
		TextView getCounterTextView();

		TextView getItemTextView();
	}

	public final String ACCOUNT_INFO_RESPONDER_TAG = "AccountInfoResponder";
	protected String lastTitle;
	protected DrawerLayout mDrawerLayout;
	protected ExpandableListView mDrawerList;
	protected List<MenuDrawerItemIfc> mMenuList = new ArrayList<MenuDrawerItemIfc>();
	private Map<MenuDrawerItemIfc, List<MenuDrawerItemIfc>> mChildren = new HashMap<MenuDrawerItemIfc, List<MenuDrawerItemIfc>>();
	protected boolean isMenuDrawerInitialized = false;
	protected boolean isMenuDrawerOpen = false;
	/**
	 * The value -1 means no pending services navigation.
	 */
	protected int servicesGroupPosition = -1;
	
	private MenuDrawerItemIfc messagesItem;
	private MenuDrawerItemIfc calendarMenuItem;
	private ActionBarDrawerToggle mDrawerToggle;
	
	private boolean serviceMenuSelected = false;

	private void showSettings() {
		final Intent preferencesAction = new Intent(this, SETTINGS_ACTIVITY);
		// CLEAR_TOP finishes the activities above an existing settings instance instead of
		// stacking a new copy.
		preferencesAction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(preferencesAction);
	}

	private void trackMainNavInteraction(String action) {
		EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
		if (tracker != null) {
			tracker.trackMainNavInteraction(action);
		}
	}

	/**
	 * This method disables the menu drawer, to effectively make it not exist. e.g for use in Activities that
	 * subclass this activity, really could care less about the menu drawer, and would rather just let them do it
	 * themselves.
	 */
	public void disableMenuDrawer() {
		// Both calls need the toggle, so this is a no-op before initMenuDrawer() has run. Clearing
		// the flag also makes the next initMenuDrawer() call rebuild the menu.
		if (mDrawerLayout != null && mDrawerToggle != null) {
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			mDrawerToggle.setDrawerIndicatorEnabled(false);
			isMenuDrawerInitialized = false;
		}
	}

	/**
	 * This method enables the menu drawer - makes it re-appear, if you had previously called
	 * <code>disableMenuDrawer()</code>.
	 */
	public void enableMenuDrawer() {
		// This is a no-op before initMenuDrawer() has created the layout and toggle.
		if (mDrawerLayout != null && mDrawerToggle != null) {
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			mDrawerToggle.setDrawerIndicatorEnabled(true);
			isMenuDrawerInitialized = true;
		}
	}

	/**
	 * This method should get the last title set before the menu drawer occupied the ActionBar, so that it can be
	 * put back into it afterwards. e.g "Start a Visit". The default implementation just returns the result of
	 * <code>getTitle()</code>.
	 * 
	 * @return the last title set before the menu drawer occupied the ActionBar.
	 */
	protected String getLastTitleForMenuDrawer() {
		return getTitle().toString();
	}

	/**
	 * Finds the {@link MenuDrawerItemIfc} in the menu drawer list for the specified Activity Class - will
	 * return null if not found.
	 * 
	 * @param activtyClass
	 *            - the Class of the activity class to find a {@link MenuDrawerItemIfc} for.
	 * @return the {@link MenuDrawerItemIfc} for the caller.
	 */
	protected MenuDrawerItemIfc getMenuDrawerItemForActivityClass(Class<?> activtyClass) {
		return getMenuDrawerItemForActivityClass(mMenuList, activtyClass);
	}
	
	/**
	 * This initializes the menu drawer by calling <code>findViewById</code> on it. It can be run multiple times - only
	 * if <code>isMenuDrawerInitialized</code> is <code>false</code> will anything happen.
	 * 
	 * This makes sure that setContentView(int) has been called first (by checking for the presence of the layout, and
	 * then initializing the drawer stuff)
	 */
	protected void initMenuDrawer() {
		// This runs on every onResume(). The layout is looked up each time, but the menu is built
		// only while isMenuDrawerInitialized is false, which means the first call or a call after
		// disableMenuDrawer(). Nothing happens if the current layout has no drawer_layout.
		if ((mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout)) != null && !isMenuDrawerInitialized) {
			Log.d(LOG_TAG, "found a drawer layout, so initializing it");
			mDrawerList = (ExpandableListView) findViewById(R.id.menu_drawer);

			// Rebuilding starts from an empty list, so items are not duplicated when the drawer is
			// initialized again.
			mMenuList.clear();
			//if this is not the first time initialize this method, we also need to remove 
			//any sections to the list that need to be added in or out each time
			MemberAppData memberAppData = MemberAppData.getInstance();
		
			int menuNameResourceId = R.string.menu_practice_display;
			if(memberAppData.getMemberInfo() != null && !TextUtils.isEmpty(memberAppData.getMemberInfo().getCustomConsumerHomepageURL()) && 
					!AccessibilityHelper.isAccessibilityEnabled(this)) {
				
				MenuDrawerItemIfc consumerHomeItem = new ActivityMenuDrawerItem(this, menuNameResourceId, false,
						new Class[] { CONSUMER_HOME_ACTIVITY });
				mMenuList.add(consumerHomeItem);
			} else {
				MenuDrawerItemIfc servicesItem = new ActivityMenuDrawerItem(this, menuNameResourceId, false,
						new Class[] { SHOW_PRACTICES_ACTIVITY });
				mMenuList.add(servicesItem);
			}
			
			menuNameResourceId = R.string.menu_messages_display;
			messagesItem = new GroupMenuDrawerItem(this, menuNameResourceId);

			List<MenuDrawerItemIfc> messageChildren = new ArrayList<MenuDrawerItemIfc>();

			menuNameResourceId = R.string.menu_sub_inbox_display;
			// Only Inbox carries a count (MESSAGES), and Sent has none. Each child is given both
			// its list and detail activity classes.
			MenuDrawerItemIfc child = new ActivityMenuDrawerItem(this, menuNameResourceId, CountType.MESSAGES, true,
					new Class[] { INBOX_ACTIVITY, INBOX_MSG_ACTIVITY });
			messageChildren.add(child);

			menuNameResourceId = R.string.menu_sub_sent_display;
			child = new ActivityMenuDrawerItem(this, menuNameResourceId, true, new Class[] { SENT_ITEMS_ACTIVITY, SENT_ITEM_MSG_ACTIVITY });
			messageChildren.add(child);

			// Children are found through this map by their group item, both in the adapter and in
			// the click listeners.
			mChildren.put(messagesItem, messageChildren);
			
			menuNameResourceId = R.string.menu_appointments_display;
			// Calendar is kept in a field so updateMenuDrawerItemViews() can put it back at
			// CALENDAR_MENU_ITEM_INDEX if it is missing.
			calendarMenuItem = new ActivityMenuDrawerItem(this, menuNameResourceId, CountType.APPOINTMENTS, true,
					new Class<?>[] { SHOW_APPOINTMENTS_ACTIVITY });
			
			mMenuList.add(messagesItem);
			mMenuList.add(calendarMenuItem);
			
			menuNameResourceId = R.string.menu_settings_display;
			MenuDrawerItemIfc settingsItem = new ActivityMenuDrawerItem(this, menuNameResourceId, true, new Class[] {
					SETTINGS_ACTIVITY });
			mMenuList.add(settingsItem);
			
			MenuDrawerItemIfc logoutItem = new MethodMenuDrawerItem(this, R.string.menu_logOut, METHOD_SHOWLOGOUT,
					false);
			mMenuList.add(logoutItem);	

			// Set the adapter for the list view
			mDrawerList.setAdapter(new MenuDrawerItemAdapter(this, mMenuList));
			// Set the list's click listener
			mDrawerList.setOnGroupClickListener(new DrawerItemGroupClickListener());
			
			// Set the list's child click listener
			mDrawerList.setOnChildClickListener(new DrawerItemChildClickListener());
			
			mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
			mDrawerLayout, /* DrawerLayout object */
			R.string.drawer_open, /* "open drawer" description for accessibility */
			R.string.drawer_close /* "close drawer" description for accessibility */
			) {

				public void onDrawerClosed(View view) {
					super.onDrawerClosed(view);
					setTitleFromMenuDrawer(lastTitle);
					onMenuDrawerClosed();
				}

				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
					// The current title is captured before it is replaced with the app name.
					// Swapping these two lines would save the app name and restore it on close.
					lastTitle = getLastTitleForMenuDrawer();
					setTitleFromMenuDrawer(R.string.app_name);
					onMenuDrawerOpened();
				}
			};
			mDrawerLayout.addDrawerListener(mDrawerToggle);
			mDrawerToggle.syncState();
			isMenuDrawerInitialized = true;
		}
	}

	public boolean isMenuDrawerOpen() {
		
		return isMenuDrawerOpen;
	}
	
	public boolean isServiceMenuSelected() {
		return serviceMenuSelected;
	}

	@Override
	public void onAccountInfoRetrieved(Member member) {
		
		serviceMenuSelected = false;
		MenuDrawerItemIfc menuItem;
		int menuNameResourceId = R.string.menu_practice_display;
		// This is the same rule as in initMenuDrawer(). Consumer home is used only when the member
		// has a non-empty custom homepage URL and accessibility is off, so keep both places in
		// step. member must not be null here.
		if(!TextUtils.isEmpty(member.getCustomConsumerHomepageURL()) && !AccessibilityHelper.isAccessibilityEnabled(this)) {
		
			menuItem = new ActivityMenuDrawerItem(this, menuNameResourceId,false, new Class[] { CONSUMER_HOME_ACTIVITY });
		} else {
		
			 menuItem = new ActivityMenuDrawerItem(this, menuNameResourceId, false,
				new Class[] { SHOW_PRACTICES_ACTIVITY });
		}
		// servicesGroupPosition is set to 0 only by a click on group 0, and any other actionable
		// group click resets it to -1. If this callback arrives while it is -1, there is no
		// pending services navigation and nothing is done. The new item is built from the freshly
		// fetched member and then opened.
		if (servicesGroupPosition < 0) {
			return;
		}
		mMenuList.set(servicesGroupPosition, menuItem);
		menuItem.go();
	}
	
	@Override
	public void onBackPressed() {
		
		// close the drawer if its open
		if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mDrawerList)) {
			mDrawerLayout.closeDrawer(mDrawerList);
		}
		// otherwise do regular back pressing stuff
		else {
			// This hook runs only when the drawer is closed. super.onBackPressed() then runs
			// unless allowSuperOnBackPressed() returns false.
			onBackPressedWithMenuDrawer();
			// and if so... we'd want to call super's implementation of this.
			if (allowSuperOnBackPressed()) {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Override this if you want the super class' implementation of <code>onBackPressed()</code> not to be called in
	 * the case that the drawer is not open. If you want custom <code>onBackPressed()</code> behavior in the case
	 * where the menu drawer is not open, override {@link #onBackPressedWithMenuDrawer()} instead.
	 * 
	 * @return <code>true</code> by default - which will allow the super implementation of {@code onBackPressed()}
	 *         to be invoked.
	 * @see #onBackPressedWithMenuDrawer()
	 */
	public boolean allowSuperOnBackPressed() {
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isMenuDrawerInitialized && mDrawerToggle != null) {
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isMenuDrawerInitialized && keyCode == KeyEvent.KEYCODE_MENU) {
			// Start tracking the long press, and then return true.
			event.startTracking();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (isMenuDrawerInitialized && keyCode == KeyEvent.KEYCODE_MENU) {
			// A long press of the menu key opens settings, but only while the drawer is
			// initialized.
			showSettings();
			return true;
		}
		return super.onKeyLongPress(keyCode, event);
	}

	/**
	 * A callback that is invoked when the menu drawer is closed. You can override this if you want some action
	 * taken. If you override this, be sure to invoke the implementation in this class to retain normal
	 * behavior.
	 */
	protected void onMenuDrawerClosed() {
		trackMainNavInteraction("Close");

		isMenuDrawerOpen = false;
		
		// Force onPrepareOptionsMenu to be called
		supportInvalidateOptionsMenu();
	}

	/**
	 * A callback that is invoked when the menu drawer is opened. You can override this if you want some action
	 * taken. If you override this, be sure to invoke the implementation in this class to retain normal
	 * behavior.
	 */
	protected void onMenuDrawerOpened() {
		trackMainNavInteraction("Open");

		isMenuDrawerOpen = true;

		// Force onPrepareOptionsMenu to be called
		supportInvalidateOptionsMenu();
	}

	/**
	 * Override of the inherited <code>onOptionsItemSelected</code> method. When the home item of the ActionBar is
	 * clicked and the menu drawer is initialized, our behavior is to simply open or close the drawer.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Activate the navigation drawer toggle if the menu item selected is the menu-toggle icon
		// and if menu drawer is initialized.
		if (isMenuDrawerInitialized && item.getItemId() == android.R.id.home) {
			// The drawer toggle is handled only after initMenuDrawer() has run, since
			// mDrawerLayout and mDrawerList are set there.
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			}
			else {
				mDrawerLayout.openDrawer(mDrawerList);
			}
		}
		// if click is on back item in action bar (animated back arrow), call on back pressed
		else if (item.getItemId() == android.R.id.home) {
			// Without an initialized drawer, the home button behaves like the back button.
			onBackPressed();
		}
		// super is called in every case, and its result is what this method returns.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (isMenuDrawerInitialized && mDrawerToggle != null) {
			// onPostCreate() runs before onResume(), so on a fresh start this only syncs if a
			// subclass already called initMenuDrawer() during onCreate().
			mDrawerToggle.syncState();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initMenuDrawer();
	}

	/**
	 * This method is called in the case that the menu drawer is not in the open state and the hardware back button is
	 * pressed .This takes the place of <code>onBackPressed()</code> in a usual activity. Overriding this will allow
	 * you to have custom behavior when the back button is hit and the drawer is closed. The implementation of this in
	 * {@code AbsMenuDrawerActivity} is NO-OP.
	 * 
	 * @see #onBackPressed()
	 */
	public void onBackPressedWithMenuDrawer() {
	}

	/**
	 * Sets the title, whether or not the ActionBar is occupied by the Menu Drawer. This is called when the drawer is
	 * opened; if you need additional behavior with it, override this.
	 * 
	 * @param title
	 *            - the string resource id to set the title to.
	 */
	protected void setTitleFromMenuDrawer(int title) {
		setTitle(title);
	}

	/**
	 * Sets the title when the drawer is closed. If the given title is empty, the activity's label is used, falling
	 * back to the app name.
	 * 
	 * @param title
	 *            - the <code>String</code> to set the title to.
	 */
	protected void setTitleFromMenuDrawer(String title) {
		if (TextUtils.isEmpty(title)) {
			try {
				// An empty saved title falls back to this activity's manifest label, and to the
				// app name if the package lookup fails.
				setTitle(getPackageManager().getActivityInfo(getComponentName(), 0).labelRes);
			} catch (PackageManager.NameNotFoundException e) {
				Log.d(LOG_TAG, "couldn't get default name for activity for some reason", e);
				setTitle(R.string.app_name);
			}
		} else {
			setTitle(title);
		}
	}
	
	public void showLogOut(){
		Log.d(LOG_TAG, "showing logout dialog");
		final CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
		String logOutMsg = getString(R.string.logOut_message);
		builderParams.buildTwoButtonDialog(logOutMsg, R.string.logOut_title, R.string.misc_cancel, true);
		CustomAlertDialogFragment.showDialog(this, LOG_OUT_DIALOG_TAG, builderParams, logoutDialogListener);
	}
	
	private CustomAlertDialogFragment.CustomAlertDialogListener logoutDialogListener = new CustomAlertDialogFragment.CustomAlertDialogListener() {

		@Override
		public void onNegativeClick(int buttonClicked) {
			// no-op
		}

		@Override
		public void onPositiveClick(int buttonClicked) {
			Log.d(LOG_TAG, "logging out from dialog");
			MemberAppData memberAppData = MemberAppData.getInstance();
			// Logout is tracked before clearAccount(), while the account is still loaded.
			final EventTrackerCollection eventTracker = memberAppData.getEventTrackerCollection();
			if (eventTracker != null) {
				eventTracker.trackLogoutComplete();
			}
			final Intent splashActivity = new Intent(AbsMenuDrawerActivity.this, SPLASH_ACTIVITY);
			// CLEAR_TOP finishes the activities above an existing splash instance when it is
			// started.
			splashActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			LogUtil.d(LOG_TAG, "Clearing MemberAppData");
			memberAppData.clearAccount();
			startActivity(splashActivity);		
		}
	};

	@Override
	public void supportInvalidateOptionsMenu() {
		super.supportInvalidateOptionsMenu();
		// Every options-menu invalidation, including the ones from the drawer open and close
		// callbacks, also refreshes the item counters.
		updateMenuDrawerItemViews();
	}

	/**
	 * Updates the menu drawer item view counters. e.g if the unread messages has changed, it will be notified here
	 */
	protected void updateMenuDrawerItemViews() {
		// put the messages and calendar items back if they are missing from the list
		boolean itemAddedInRuntime = false;
		if (mDrawerList != null) {
			// The size check makes this a no-op before the menu is built. Messages is reinserted
			// before calendar so that index 2 still falls after it, since inserting at index 2
			// needs at least two items in the list.
			if (mMenuList.size() > 0 && !mMenuList.contains(messagesItem)) {
				mMenuList.add(MESSAGES_MENU_ITEM_INDEX, messagesItem );
				itemAddedInRuntime = true;
			}

			if (mMenuList.size() > 0 && !mMenuList.contains(calendarMenuItem)) {
				mMenuList.add(CALENDAR_MENU_ITEM_INDEX, calendarMenuItem );
				itemAddedInRuntime = true;
			}

			if (itemAddedInRuntime) {
				((MenuDrawerItemAdapter) mDrawerList.getExpandableListAdapter()).notifyDataSetChanged();
			}
		}		

		// The cast holds because initMenuDrawer() only ever sets a MenuDrawerItemAdapter.
		if (mDrawerList != null && mDrawerList.getExpandableListAdapter() != null) {
			((MenuDrawerItemAdapter) mDrawerList.getExpandableListAdapter()).updateViews();
		}
	}

	/**
	 * Utility method for getting the appropriate drawer menu item depending on the class passed in.
	 * 
	 * @param activityClass
	 *            - the <code>Class</code> to locate a menu item for.
	 * @return the {@link MenuDrawerItemIfc} for the passed in <code>Class</code> or null if not found.
	 */
	private MenuDrawerItemIfc getMenuDrawerItemForActivityClass(List<MenuDrawerItemIfc> menuItems,
			Class<?> activityClass) {
		if (menuItems != null) {
			// This is a depth-first search in list order, and the first match wins. Only
			// ActivityMenuDrawerItem entries are compared, but every entry is searched for children.
			for (MenuDrawerItemIfc drawerItem : menuItems) {
				if (drawerItem instanceof ActivityMenuDrawerItem) {
					ActivityMenuDrawerItem acitivtyDrawerItem = (ActivityMenuDrawerItem) drawerItem;
					if (acitivtyDrawerItem.getTargetActivityClass().equals(activityClass)) {
						return drawerItem;
					}
				}
				if (mChildren.containsKey(drawerItem)) {
					MenuDrawerItemIfc menuDrawerItem = getMenuDrawerItemForActivityClass(mChildren.get(drawerItem),
							activityClass);
					if (menuDrawerItem != null) {
						return menuDrawerItem;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Simple click listener for the menu drawer list view.
	 */
	private class DrawerItemGroupClickListener implements ExpandableListView.OnGroupClickListener {

		private void trackMainNavInteraction(AbsSimpleTextMenuDrawerItem item) {
			EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
			if (tracker != null) {
				int textId = item.menuTextId;
				// Only these four labels are tracked, and other groups are not reported here.
				if (textId == R.string.menu_practice_display) {
					tracker.trackMainNavInteraction("Services");
				} else if (textId == R.string.menu_messages_display) {
					tracker.trackMainNavInteraction("Messages");
				} else if (textId == R.string.menu_appointments_display) {
					tracker.trackMainNavInteraction("Calendar");
				}  else if (textId == R.string.menu_settings_display) {
					tracker.trackMainNavInteraction("Settings");
				} 
			}
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			MenuDrawerItemIfc item = mMenuList.get(groupPosition);
			// Tracking happens before the actionable check, so clicks on non-actionable groups are
			// reported too.
			if (item instanceof AbsSimpleTextMenuDrawerItem) {
				trackMainNavInteraction((AbsSimpleTextMenuDrawerItem)item);
			}
			if (item.isActionable()) {
				// close the drawer
				mDrawerLayout.closeDrawer(mDrawerList);

				// Group 0 does not navigate directly. It records its position and fetches an
				// updated member, and the navigation happens later in onAccountInfoRetrieved(),
				// which picks consumer home or practices from the fresh data.
				if (groupPosition == 0) {
					servicesGroupPosition = groupPosition;
					serviceMenuSelected = true;
					ConsumerHomeHelper.fetchUpdatedMemberForConsumerHome(AbsMenuDrawerActivity.this);
				}
				else {
					servicesGroupPosition = -1;
					item.go();
				}
				return true;
			} else {
				// Returning false leaves the click to ExpandableListView, which then expands or
				// collapses the group. Returning true consumes it.
				return false;
			}
		}
	}
	
	private class DrawerItemChildClickListener implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			boolean result = false;
			MenuDrawerItemIfc parentItem = mMenuList.get(groupPosition);
			if (parentItem != null) {
				List<MenuDrawerItemIfc> children = mChildren.get(parentItem);
				// When a group has no children, the click is not consumed.
				if (children != null && !children.isEmpty()) {
					MenuDrawerItemIfc child = children.get(childPosition);
					if (child != null && child.isActionable()) {
						// close the drawer
						mDrawerLayout.closeDrawer(mDrawerList);
						child.go();
						result = true;
					}
				}
			}
			return result;
		}
	}

	/**
	 * Private class that acts as the ListView adapter for the menu drawer list.
	 */
	private class MenuDrawerItemAdapter extends BaseExpandableListAdapter {
		private List<MenuDrawerItemIfc> items;

		private MenuDrawerItemAdapter(Context context, List<MenuDrawerItemIfc> items) {
			this.items = items;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			MenuDrawerItemIfc group = (MenuDrawerItemIfc) getGroup(groupPosition);
			List<MenuDrawerItemIfc> children = mChildren.get(group);
			if (children != null) {
				return children.get(childPosition);
			}
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are positions and are unique only within one group.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean resetCollapsed, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(getApplication());
			MenuDrawerItemIfc child = (MenuDrawerItemIfc) getChild(groupPosition, childPosition);
			if (child != null) {
				if (convertView == null) {
					// The row is inflated without attaching it to the parent, because the list
					// attaches it itself.
					convertView = mInflater.inflate(R.layout.menu_drawer_sub_item, parent, false);
					convertView.setTag(new ChildViewHolder(convertView));
				}
				// Rows are recycled, so on every call the holder is rebound to whichever item this
				// row now shows.
				child.setViewHolder((ChildViewHolder) convertView.getTag());
				child.updateViews();

				// A selected child gets the highlight and keeps its group expanded.
				if (child.isSelected()) {
					convertView.setBackgroundResource(R.drawable.bg_settings_selected);
					((ExpandableListView)parent).expandGroup(groupPosition);
				}
				else {
					convertView.setBackgroundResource(0);
				}
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			MenuDrawerItemIfc group = (MenuDrawerItemIfc) getGroup(groupPosition);
			List<MenuDrawerItemIfc> children = mChildren.get(group);
			if (children != null) {
				return children.size();
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return items.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return items.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Group ids are positions, so an item inserted at runtime shifts the ids of every
			// group after it.
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			MenuDrawerItemIfc item = items.get(groupPosition);

			LayoutInflater mInflater = LayoutInflater.from(getApplication());
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.menu_drawer_item, parent, false);
				convertView.setTag(new GroupViewHolder(convertView));
			}

			// The holder is reassigned on each bind for the same recycling reason as child rows.
			item.setViewHolder((GroupViewHolder) convertView.getTag());

			if (item.isSelected()) {
				convertView.setBackgroundResource(R.drawable.bg_settings_selected);
			}
			else {
				convertView.setBackgroundResource(0);
			}
			
			// A group with a selected child is expanded unless it was collapsed. isExpanded is
			// updated so the item draws its expanded state in this same pass.
			List<MenuDrawerItemIfc> children = mChildren.get(item);
			if (children != null && item instanceof GroupMenuDrawerItem) {
				for (MenuDrawerItemIfc child : children) {
					// force to isExpanded if 1 or more children are selected
					if (child.isSelected() && !isManuallyCollapsed(item)) {
						((ExpandableListView)parent).expandGroup(groupPosition);
						isExpanded = true;
						break;
					}
				}
			}

			if (item instanceof GroupMenuDrawerItem) {
				((GroupMenuDrawerItem) item).setIsExpanded(isExpanded);
			}
			
			item.updateViews();

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Non-group items count as manually collapsed, so the auto-expand in getGroupView() never
		 * applies to them.
		 */
		private boolean isManuallyCollapsed(MenuDrawerItemIfc item) {
			if (item instanceof GroupMenuDrawerItem) {
				return ((GroupMenuDrawerItem)item).isManuallyCollapsed();
			} else {
				return true;
			}
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * @see android.widget.ExpandableListAdapter#onGroupCollapsed(int)
		 */
		@Override
		public void onGroupCollapsed(int groupPosition) {
			// This records a collapse of a group, so getGroupView() stops forcing that group open
			// while one of its children is selected.
			MenuDrawerItemIfc item = items.get(groupPosition);
			if (item instanceof GroupMenuDrawerItem) {
				((GroupMenuDrawerItem) item).setManuallyCollapsed(true);
			}
		}

		public void updateViews() {
			updateItemViews(items);
		}

		/**
		 * This recurses through mChildren so that child counters are refreshed along with their
		 * groups.
		 */
		private void updateItemViews(List<MenuDrawerItemIfc> items) {
			for (MenuDrawerItemIfc item : items) {
				item.updateViews();
				if (mChildren.containsKey(item)) {
					updateItemViews(mChildren.get(item));
				}
			}
		}
		
		class GroupViewHolder implements MenuDrawerItemViewHolderIfc {
			public TextView itemText;
			public TextView counterText;

			public GroupViewHolder(View layout) {
				itemText = (TextView) layout.findViewById(R.id.menu_drawer_item_text);
				counterText = (TextView) layout.findViewById(R.id.menu_drawer_item_counter);
			}

			@Override 
			public TextView getCounterTextView() {
				return counterText;
			}

			@Override 
			public TextView getItemTextView() {
				return itemText;
			}
		}

		class ChildViewHolder implements MenuDrawerItemViewHolderIfc {
			public TextView itemText;
			public TextView counterText;

			public ChildViewHolder(View layout) {
				itemText = (TextView) layout.findViewById(R.id.menu_drawer_sub_item_text);
				counterText = (TextView) layout.findViewById(R.id.menu_drawer_sub_item_counter);
			}

			@Override 
			public TextView getCounterTextView() {
				return counterText;
			}

			@Override 
			public TextView getItemTextView() {
				return itemText;
			}
		}
	}
}
