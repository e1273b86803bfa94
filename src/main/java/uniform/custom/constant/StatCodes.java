/*
 * Holds statistics event codes as strings grouped by feature: seven category values "1" to "7",
 * and nested interfaces whose values each join a code to a Chinese label with a hyphen. Several
 * constants in a group share one label and differ only in code, so the code part is what tells
 * them apart. Values are plain strings and must be matched exactly.
 */
package uniform.custom.constant;

public interface StatCodes {

    /**
     * The values are digits held as strings, so they compare with equals, not as numbers.
     */
    String category1 = "1";
    String category2 = "2";
    String category3 = "3";
    String category4 = "4";
    String category5 = "5";
    String category6 = "6";
    String category7 = "7";

    /**
     * The codes run in pairs per label: F0101 and F0102 share one label, and F0201 and F0202 share
     * another.
     */
    interface GradeStatCodes {
        String gradeSelect1 = "F0101-选择年级";
        String gradeSelect2 = "F0102-选择年级";
        String exitEnter1 = "F0201-进入退出";
        String exitEnter2 = "F0202-进入退出";
    }

    interface LoginStatCodes {
        String loginSuccess = "E0107-登录成功";
        String logoutSuccess = "E1006-退出登录成功";
    }

    interface PopupStatCodes {
        String forceUpgradePopup = "G0101-强升弹窗";
        String normalUpgradePopup1 = "G0201-普升弹窗";
        String normalUpgradePopup2 = "G0202-普升弹窗";
        String openScreenPopup1 = "G0301-开屏运营弹窗";
        String openScreenPopup2 = "G0302-开屏运营弹窗";
        String openScreenPopup3 = "G0303-开屏运营弹窗";
        String nonMemberInvitePopup1 = "G0401-非会员邀请成功弹窗";
        String nonMemberInvitePopup2 = "G0402-非会员邀请成功弹窗";

    }

    interface MineStatCodes {
        String mineClick1 = "E0101-我的";
        String mineClick2 = "E0102-我的";
        String mineClick3 = "E0103-我的";
        String mineClick4 = "E0104-我的";
        String mineClick5 = "E0105-我的";
        String mineClick6 = "E0106-我的";
        /**
         * The name suffix follows the code digits: mineClick10 carries E0110, with no constants
         * for 7 to 9 in between.
         */
        String mineClick10 = "E0110-我的";

        String invite1 = "E1401-邀请";
        String invite2 = "E1402-邀请";
        String invite3 = "E1403-邀请";
        String invite4 = "E1404-邀请";

        String sendInvite1 = "E1501-发送邀请";
        String sendInvite2 = "E1502-发送邀请";
        String sendInvite3 = "E1503-发送邀请";

        String settingsStat1 = "E1001-设置";
        String settingsStat2 = "E1002-设置";
        String settingsStat3 = "E1003-设置";
        /**
         * settingsStat4 holds E1005, so the number in a name need not equal the code's last digit.
         */
        String settingsStat4 = "E1005-设置";
    }

    interface CourseStatCodes {
        String tabSwitch = "B0101-tab切换";
        String banner = "B0201-banner";
        String unitTab = "B0401-单元tab";

        String preview1 = "B0501-课前预习";
        String preview2 = "B0502-课前预习";
        String preview3 = "B0503-课前预习";
        String preview4 = "B0504-课前预习";
        String preview5 = "B0505-课前预习";

        String previewDetail1 = "B0601-课前预习详情页";
        String previewDetail2 = "B0602-课前预习详情页";
        String previewDetail3 = "B0603-课前预习详情页";
        String previewDetail4 = "B0604-课前预习详情页";

        String liveClass1 = "B0701-正课直播";
        String liveClass2 = "B0702-正课直播";
        String liveClass3 = "B0703-正课直播";
        String liveClass4 = "B0704-正课直播";
        String liveClass5 = "B0705-正课直播";

        /**
         * From here on the codes carry an extra digit, as in B01201 rather than the B0501 form
         * used above.
         */
        String unitTest1 = "B01201-单元测";
        String unitTest2 = "B01202-单元测";
        String unitTest3 = "B01203-单元测";
        String unitTest4 = "B01204-单元测";
        String unitTest5 = "B01205-单元测";
        String unitTest6 = "B01206-单元测";
        String extension = "B01301-课外拓展";

        /**
         * midterm1603 to midterm1606 are declared before midterm01601 and midterm01602, and these
         * names mirror codes B01603 and so on.
         */
        String midterm1603 = "B01603-期中";
        String midterm1604 = "B01604-期中";
        String midterm1605 = "B01605-期中";
        String midterm1606 = "B01606-期中";

        String midterm01601 = "B01601-期中";
        String midterm01602 = "B01602-期中";

        /**
         * Names end in the code's last four digits; for example, teacherIntro1705 is B01705.
         */
        String teacherIntro1701 = "B01701-老师介绍";
        String teacherIntro1703 = "B01703-老师介绍";
        String teacherIntro1704 = "B01704-老师介绍";
        String teacherIntro1705 = "B01705-老师介绍";
        String teacherIntro1706 = "B01706-老师介绍";
        String teacherIntro1707 = "B01707-老师介绍";
    }

    interface MemberWelfareStatCodes {
        String welfarePage1 = "C0101-会员福利课页面";
        String welfarePage2 = "C0102-会员福利课页面";
        String welfarePage3 = "C0103-会员福利课页面";
        String welfarePage4 = "C0104-会员福利课页面";
        String welfarePage5 = "C0105-会员福利课页面";
        String memberCoursePage1 = "C0106-会员课页面";
        String memberCoursePage2 = "C0107-会员课页面";

        String welfareDetail1 = "C0201-福利课详情页";
        String welfareDetail2 = "C0202-福利课详情页";
        String welfareDetail3 = "C0203-福利课详情页";
        /**
         * From welfareDetail4 on, the codes run C0205 to C0207, one ahead of the number in the
         * name.
         */
        String welfareDetail4 = "C0205-福利课详情页";
        String welfareDetail5 = "C0206-福利课详情页";
        String welfareDetail6 = "C0207-福利课详情页";

        /**
         * audioDetail2 sits in this group but carries a D code, like PlayerStatCodes.audioDetail1
         * (D0305).
         */
        String audioDetail2 = "D0308-音频详情页";
    }

    interface PlayerStatCodes {
        String fixedPlayer1 = "D0201-固定播放器";
        String fixedPlayer2 = "D0202-固定播放器";
        /**
         * audioDetail1 pairs with MemberWelfareStatCodes.audioDetail2 under the same label.
         */
        String audioDetail1 = "D0305-音频详情页";
        String playPage1 = "D0401-播放页";
        String playPage2 = "D0402-播放页";
        String playPage3 = "D0403-播放页";
        String playPage4 = "D0404-播放页";
        String playPage5 = "D0405-播放页";
        String playPage6 = "D0406-播放页";
        String playPage7 = "D0407-播放页";
        String playPage8 = "D0408-播放页";
    }
}
