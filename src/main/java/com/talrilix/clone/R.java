package com.talrilix.clone;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int black = 2131034147;
        public static int white = 2131034899;
        public static int accent = 2131034137;
        public static int background = 2131034142;
        public static int body_color = 2131034148;
        public static int primary = 2131034870;
        public static int primary_dark = 2131034871;
        public static int title_color = 2131034896;
        public static int logo_bg = 2131034212;
        public static int logo_icon = 2131034213;
        public static int status_live = 2131034888;
        public static int status_ended = 2131034886;
        public static int status_failed = 2131034887;
        public static int status_scheduled = 2131034889;
        public static int gray = 2131034209;
    }

    public static final class drawable {
        private drawable() {}
        public static int bg_status_badge = 2131165306;
        public static int bg_input = 2131165305;
        public static int ic_launcher_background = 2131165330;
        public static int ic_launcher_foreground_bitmap = 2131165331;
    }

    public static final class layout {
        private layout() {}
        public static int activity_login = 2131427357;
        public static int activity_signup = 2131427358;
        public static int activity_base_drawer = 2131427356;
        public static int content_admin = 2131427359;
        public static int content_billing = 2131427360;
        public static int content_dashboard = 2131427361;
        public static int content_live_slots = 2131427362;
        public static int content_profile = 2131427363;
        public static int content_videos = 2131427364;
        public static int item_stream = 2131427385;
        public static int item_video = 2131427386;
        public static int item_invoice = 2131427384;
        public static int dialog_change_password = 2131427381;
        public static int nav_header = 2131427438;
    }

    public static final class menu {
        private menu() {}
        public static int drawer_menu = 2131558400;
        public static int menu_plans_help = 2131558401;
    }

    public static final class id {
        private id() {}
        public static int navView = 2131231054;
        public static int toolbar = 2131231245;
        public static int drawerLayout = 2131230905;
        public static int contentFrame = 2131230865;
        public static int recyclerStreams = 2131231132;
        public static int recyclerVideos = 2131231133;
        public static int tvActiveCount = 2131231260;
        public static int tvExpiredCount = 2131231268;
        public static int tvInactiveCount = 2131231272;
        public static int announcementBanner = 2131230799;
        public static int tvAnnouncement = 2131231262;
        public static int cardSlots = 2131230839;
        public static int tvStatus = 2131231282;
        public static int cardVideos = 2131230840;
        public static int tvVideoCount = 2131231294;
        public static int etName = 2131230924;
        public static int etEmail = 2131230922;
        public static int etMobile = 2131230923;
        public static int etPassword = 2131230926;
        public static int btnLogin = 2131230829;
        public static int btnSignup = 2131230831;
        public static int tvGoLogin = 2131231270;
        public static int tvGoSignup = 2131231271;
        public static int tvForgotPassword = 2131231269;
        public static int tvSupportLink = 2131231284;
        public static int progressBar = 2131231120;
        public static int tvAvatar = 2131231263;
        public static int tvName = 2131231273;
        public static int tvPlan = 2131231278;
        public static int tvAmount = 2131231261;
        public static int etCurrentPassword = 2131230921;
        public static int etNewPassword = 2131230925;
        public static int btnChangePassword = 2131230826;
        public static int btnEditProfile = 2131230828;
        public static int btnSchedule = 2131230830;
        public static int btnStop = 2131230832;
        public static int btnDelete = 2131230827;
        public static int ivThumbnail = 2131230980;
        public static int tvTitle = 2131231292;
        public static int tvSubtitle = 2131231283;
        public static int tvDate = 2131231267;
        public static int tvTime = 2131231291;
        public static int rgLoginMethod = 2131231136;
        public static int rbEmail = 2131231127;
        public static int rbMobile = 2131231129;
        public static int rgSignupMethod = 2131231137;
        public static int rgTheme = 2131231138;
        public static int rbLight = 2131231128;
        public static int rbDark = 2131231126;
        public static int etSecurityQuestion = 2131230928;
        public static int etSecurityAnswer = 2131230927;
        public static int btnAdminUsage = 2131230822;
        public static int btnAdminAnnouncement = 2131230820;
        public static int btnAdminResetPassword = 2131230821;
        public static int recyclerInvoices = 2131231131;
        public static int tvNoInvoices = 2131231276;
        public static int tvOwnerCredit = 2131231277;
        public static int tvCacheBadge = 2131231264;
        public static int tvNavUserName = 2131231275;
        public static int tvNavAppName = 2131231274;
        public static int action_payment_help = 2131230787;
        public static int tvPlanName = 2131231280;
        public static int tvPlanExpiry = 2131231279;
        public static int tvPlanStatusBadge = 2131231281;
        public static int tvCurrentBalance = 2131231266;
        public static int tvTabWeekLabel = 2131231289;
        public static int tvTabWeekPrice = 2131231290;
        public static int tabWeek = 2131231210;
        public static int tvTabMonthLabel = 2131231287;
        public static int tvTabMonthPrice = 2131231288;
        public static int tabMonth = 2131231209;
        public static int tvTabDayLabel = 2131231285;
        public static int tvTabDayPrice = 2131231286;
        public static int tabDay = 2131231207;
        public static int paymentsContainer = 2131231112;
        public static int btnBuyMore = 2131230823;
        public static int btnBuySelected = 2131230824;
        public static int nav_dashboard = 2131231058;
        public static int nav_live_slots = 2131231059;
        public static int nav_videos = 2131231064;
        public static int nav_profile = 2131231061;
        public static int nav_admin = 2131231055;
        public static int nav_billing = 2131231056;
        public static int nav_terms = 2131231062;
        public static int nav_contact = 2131231057;
        public static int nav_tutorial = 2131231063;
        public static int nav_logout = 2131231060;
        public static int uploadPreviewContainer = 2131231299;
        public static int ivUploadPreview = 2131230981;
        public static int tvUploadPercent = 2131231293;
        public static int progressUpload = 2131231121;
        public static int btnUpload = 2131230833;
        public static int btnCancel = 2131230825;
        public static int tvContact = 2131231265;
        public static int swipeRefresh = 2131231206;
        public static int btnView = 2131230834;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131755036;
    }

    public static final class style {
        private style() {}
        public static int Theme_TalriLixClone = 2131821172;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
    }
}
