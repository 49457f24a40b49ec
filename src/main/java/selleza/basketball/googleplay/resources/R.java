package selleza.basketball.googleplay.resources;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 2131099726;

        public static final int activity_vertical_margin = 2131099727;
    }

    public static final class id {
        private id() {}

        public static final int btn = 2131296342;

        public static final int tv = 2131296649;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main = 2131492892;

        public static final int alarm = 2131492893;
    }

    public static final class string {
        private string() {}

        public static final int action_settings = 2131755035;

        public static final int app_name = 2131755037;

        public static final int hello_world = 2131755140;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 2131820549;

        public static final int AppTheme = 2131820550;
    }
}
