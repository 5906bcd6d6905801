/*
 * A menu row for one cloud user that keeps the whole UserInfo record, so callers can read more
 * than the two shown texts.
 */
package app.label.ui.items;

import com.syrovia.cloud.user.User;
import com.syrovia.view.menu.NameValueItem;

/**
 * 显示一个云端用户的菜单项：名称为用户名，值为用户电话。
 */
public class UserInfoItem extends NameValueItem {

    private final User.UserInfo userInfo;

    public UserInfoItem(User.UserInfo userInfo) {
        // userInfo must not be null, since its fields are read here.
        super(null, userInfo.username, userInfo.userPhone);
        this.userInfo = userInfo;
    }

    public User.UserInfo getUserInfo() {
        return userInfo;
    }
}
