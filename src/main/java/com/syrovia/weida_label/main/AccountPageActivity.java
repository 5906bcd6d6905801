/*
 * Shows the signed-in account as a list of grouped rows and rebuilds it whenever the login
 * changes. buildMenu reads the current login type and login result under DzApplication.syncLock,
 * fills an ItemsBuilder with the sections for that type, and always appends a refresh section and
 * a logout section before handing the rows to setItems. onPostCreate builds the menu, then
 * registers a LoginChangeHandler with LoginManager.piLoginChanged. That handler calls buildMenu
 * again, and onPrevDestroy unregisters it. Row classes here and in sibling files log in again,
 * refresh templates or log out, and then close the host activity.
 */
package com.syrovia.weida_label.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.resources.StringIds;

import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.User;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.DzApplication;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListActivityBase;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.NameValueItem;
import com.syrovia.view.menu.SwitcherItem;
import com.syrovia.view.menu.TextButtonItem;

import java.util.List;

@SuppressLint("HandlerLeak")
public class AccountPageActivity extends ListActivityBase {

    /**
     * Row with only a name; the class adds no click behaviour of its own.
     */
    protected class UserListItem extends NameValueItem {

        public UserListItem() {
            super(StringIds.linfo_user_list);
        }

    }

    /**
     * Button row that logs in again through LoginManager, using the factory name and typed
     * password kept in the current login status.
     */
    protected class CloudLoginItem extends TextButtonItem {

        public CloudLoginItem() {
            super(StringIds.linfo_to_factory_cloud);
        }

        /**
         * The login runs under the shared syncLock, the same lock buildMenu holds while reading
         * login state. The host activity is finished only when login returns true; on failure the
         * page stays open.
         */
        @Override
        public void onClick(View view) {
            synchronized (DzApplication.syncLock) {
                Login.LoginStatus ls = LoginManager.getLoginStatus();
                if (LoginManager.login(null, ls.loginResult.factoryName, ls.inputPassword, true))
                    AccountPageActivity.this.groupActivity.finish();
            }
        }

    }

    /**
     * Name/value row whose value is the username read from the login result when the row is built.
     * It does not follow later changes until buildMenu runs again.
     */
    protected class UserNameItem extends NameValueItem {

        public UserNameItem() {
            super(null, Integer.valueOf(StringIds.linfo_user_name),
                    LoginManager.getLoginResult().username, 0);
        }

    }

    /**
     * Name/value row holding the user phone as it was in the login result when the row was built.
     */
    protected class UserPhoneItem extends NameValueItem {

        public UserPhoneItem() {
            super(null, Integer.valueOf(StringIds.linfo_user_phone),
                    LoginManager.getLoginResult().userPhone, 0);
        }

    }

    protected class ChangePasswordItem extends NameValueItem {

        public ChangePasswordItem() {
            super(StringIds.linfo_change_user_password);
        }

    }

    protected class ChangeFactoryPasswordItem extends NameValueItem {

        public ChangeFactoryPasswordItem() {
            super(StringIds.linfo_change_factory_password);
        }

    }

    protected class NewUserItem extends NameValueItem {

        public NewUserItem() {
            super(StringIds.linfo_new_user);
        }

    }

    /**
     * Switch row whose initial state is bit 0 of factoryFlag. For example, a flag of 3 starts it
     * on and a flag of 2 starts it off.
     */
    protected class PublicVisitItem extends SwitcherItem {

        public PublicVisitItem() {
            super(StringIds.item_allow_public_visit,
                    (LoginManager.getLoginResult().factoryFlag & 1) != 0);
        }

    }

    /**
     * Row built with a null name that supplies its label through getShownName.
     */
    protected class ManagerPasswordItem extends NameValueItem {

        public ManagerPasswordItem() {
            super(null);
        }

        /**
         * Picks the label from hasManagePassword each time it is asked, so the text matches the
         * login result at that moment rather than at construction.
         */
        @Override
        protected Object getShownName() {
            if (LoginManager.getLoginResult().hasManagePassword)
                return StringIds.linfo_change_manager_password;
            return StringIds.linfo_set_manager_password;
        }

    }

    /**
     * Registered in onPostCreate and removed in onPrevDestroy; both calls must use this same
     * instance for removal to match.
     */
    protected Handler loginHandler;

    /**
     * Protected; callers open the page through start, which wraps a new instance in
     * DzListViewActivity.
     */
    protected AccountPageActivity(DzActivity.Callback callback) {
        super(callback);
    }

    /* (non-Javadoc)
     * @see com.syrovia.view.ListActivityBase#onPostCreate(com.syrovia.view.DzActivity, android.os.Bundle)
     */
    @Override
    public void onPostCreate(DzActivity groupActivity, Bundle savedInstanceState) {
        // The rows are built before the login handler is registered and before the base class
        // finishes its setup.
        buildMenu();

        loginHandler = new LoginChangeHandler(this);
        LoginManager.piLoginChanged.addHandler(loginHandler);

        super.onPostCreate(groupActivity, savedInstanceState);
    }

    /* (non-Javadoc)
     * @see com.syrovia.view.ListActivityBase#onPrevDestroy(com.syrovia.view.DzActivity)
     */
    @Override
    public void onPrevDestroy(DzActivity groupActivity) {
        // Unregisters the handler so a later login change does not rebuild the menu of a destroyed
        // page.
        super.onPrevDestroy(groupActivity);

        LoginManager.piLoginChanged.removeHandler(loginHandler);
    }

    public static void start(Context context, DzActivity.Callback callback) {
        DzListViewActivity.show(context, new AccountPageActivity(callback));
    }

    /**
     * Adds a one-row section whose LogoutItem logs out and closes this page.
     */
    protected void addLogoutItem(ItemsBuilder builder) {
        builder.addEmptyItem();
        builder.addItem(new LogoutItem(this, Integer.valueOf(StringIds.linfo_logout)));
        builder.addFooter();
    }

    /**
     * Adds a one-row section whose RefreshTemplateItem asks for a cloud label list refresh and
     * closes this page.
     */
    protected void addRefreshItem(ItemsBuilder builder) {
        builder.addEmptyItem();
        builder.addItem(new RefreshTemplateItem(this,
                Integer.valueOf(StringIds.linfo_refresh_template_list)));
        builder.addFooter();
    }

    /**
     * Rebuilds every row from scratch on each call. It runs once at creation and again from
     * LoginChangeHandler.
     */
    protected void buildMenu() {
        ItemsBuilder builder = new ItemsBuilder();

        // Holds the lock used around the login calls in CloudLoginItem and PublicVisitUserItem, so
        // the login type and result are read without one of those calls running in between.
        synchronized (DzApplication.syncLock) {
            // Each case opens its sections with addEmptyItem and closes them with addFooter. A
            // login type not listed here gets no account rows, only the refresh and logout
            // sections.
            switch (LoginManager.getLoginType()) {
                // Shows factory name and phone, the public-visit switch with its hint footer, user
                // management rows, and the factory password row.
                case 1:
                    groupActivity.setTitle(StringIds.title_my_account);
                    builder.addEmptyItem();
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.ltype_login_type, StringIds.ltype_factory_password));
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.linfo_factory_name, LoginManager.getLoginResult().factoryName));
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.linfo_factory_phone, LoginManager.getLoginResult().factoryPhone));
                    builder.addFooter();

                    builder.addEmptyItem();
                    builder.addItem(new PublicVisitItem());
                    builder.addFooter(Integer.valueOf(StringIds.hint_allow_public_visit));

                    builder.addEmptyItem();
                    builder.addItem(new NewUserItem());
                    builder.addItem(new UserListItem());
                    builder.addFooter();

                    builder.addEmptyItem();
                    builder.addItem(new ChangeFactoryPasswordItem());
                    builder.addFooter();
                    break;

                // Shows user name, phone and whether a manager password exists. It also offers
                // user management, three password rows and a row to log in again with the factory
                // password.
                case 2:
                    groupActivity.setTitle(StringIds.title_my_account);
                    builder.addEmptyItem();
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.ltype_login_type, StringIds.ltype_factory_password));
                    builder.addItem(new UserNameItem());
                    builder.addItem(new UserPhoneItem());
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.linfo_manager_password, LoginManager
                                    .getLoginResult().hasManagePassword ? StringIds.str_have
                                    : StringIds.str_none));
                    builder.addFooter();

                    builder.addEmptyItem();
                    builder.addItem(new NewUserItem());
                    builder.addItem(new UserListItem());
                    builder.addFooter();

                    builder.addEmptyItem();
                    builder.addItem(new ChangeFactoryPasswordItem());
                    builder.addItem(new ManagerPasswordItem());
                    builder.addItem(new ChangePasswordItem());
                    builder.addFooter();

                    builder.addEmptyItem();
                    builder.addItem(new CloudLoginItem());
                    builder.addFooter();
                    break;

                // Shows the user's own details with the manage-password login label, plus the
                // manager and user password rows only.
                case 3:
                    groupActivity.setTitle(StringIds.title_my_account);
                    builder.addEmptyItem();
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.ltype_login_type, StringIds.ltype_manage_password));
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.linfo_user_name, LoginManager.getLoginResult().username));
                    builder.addItem(new UserPhoneItem());
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.linfo_manager_password, LoginManager
                                    .getLoginResult().hasManagePassword ? StringIds.str_have
                                    : StringIds.str_none));
                    builder.addFooter();

                    builder.addEmptyItem();
                    builder.addItem(new ManagerPasswordItem());
                    builder.addItem(new ChangePasswordItem());
                    builder.addFooter();
                    break;

                // Read-only view listing factory and user details; no action rows are added.
                case 4:
                    groupActivity.setTitle(StringIds.title_my_account);
                    builder.addEmptyItem();
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.ltype_login_type, StringIds.ltype_user_password));
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.linfo_factory_name, LoginManager.getLoginResult().factoryName));
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.linfo_factory_phone, LoginManager.getLoginResult().factoryPhone));
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.linfo_user_name, LoginManager.getLoginResult().username));
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.linfo_user_phone, LoginManager.getLoginResult().userPhone));
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.linfo_manager_password, LoginManager
                                    .getLoginResult().hasManagePassword ? StringIds.str_have
                                    : StringIds.str_none));
                    builder.addFooter();
                    break;

                // Types 5 and 6 share one layout. The title is the factory name, the option area
                // shows the username, and each user with public visit enabled becomes a row.
                case 5:
                case 6:
                    groupActivity.setTitle(LoginManager.getLoginResult().factoryName);
                    groupActivity.setOptionTextOnly(LoginManager.getLoginResult().username);
                    builder.addEmptyItem();
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.ltype_login_type, StringIds.ltype_public_visit));
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.linfo_factory_name, LoginManager.getLoginResult().factoryName));
                    builder.addItem(new NameValueItem.InvisibleNameValueItem(
                            StringIds.linfo_factory_phone, LoginManager.getLoginResult().factoryPhone));
                    builder.addFooter();

                    addPublicVisitUsers(builder, UserManager.sUserManager
                            .getUserInfos().items);
                    break;

            }
        }

        // Added after the switch for every login type, so these two sections always appear last.
        addRefreshItem(builder);
        addLogoutItem(builder);

        setItems(builder);
    }

    /**
     * A null or empty list adds nothing. A non-empty list in which no user has public visit still
     * adds an empty section made of the empty item and footer.
     */
    protected void addPublicVisitUsers(ItemsBuilder builder, List<User.UserInfo> userInfos) {
        if (userInfos == null || userInfos.isEmpty())
            return;
        builder.addEmptyItem();
        for (User.UserInfo ui : userInfos) {
            if (!ui.hasPublicVisit())
                continue;
            // Clicking one of these rows logs in again as that user.
            builder.addItem(new PublicVisitUserItem(this, ui));
        }
        builder.addFooter();
    }
}
