/*
 * VIP overview: the user's nickname, medium avatar and current VIP holder with level name and
 * deadline. It also lists the VIP levels on sale, each with a name and a monthly price text.
 */
package com.example.online3d.bean;

import java.util.List;

/** The user's VIP level (vipDeadLine in epoch seconds) and the VIP levels on sale. */
public class HuiYuanStatus extends ParentBean {
    private UserBean user;
    private List<VipsBean> vips;

    public UserBean getUser() { return user; }
    public List<VipsBean> getVips() { return vips; }

    public static class UserBean {
        private String nickname;
        private String mediumAvatar;
        private VipBean vip;

        public String getNickname() { return nickname; }
        public String getMediumAvatar() { return mediumAvatar; }
        public VipBean getVip() { return vip; }
    }

    public static class VipBean {
        private String vipName;
        /**
         * Parse and multiply by 1000 before passing to millisecond date APIs; for example,
         * 1600000000 becomes 1600000000000.
         */
        private String vipDeadLine;

        public String getVipName() { return vipName; }
        public String getVipDeadLine() { return vipDeadLine; }
    }

    public static class VipsBean {
        private String name;
        private String monthPrice;

        public String getName() { return name; }
        public String getMonthPrice() { return monthPrice; }
    }
}
