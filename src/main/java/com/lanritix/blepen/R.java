package com.lanritix.blepen;

public final class R {
    private R() {
        // do nothing
    }

    public static final class string {
        private string() {
            // do nothing
        }

        public static final int app_name = 2131623997;
        public static final int str_request_cancel = 2131624077;
        public static final int str_request_confirm = 2131624078;
        public static final int str_request_location = 2131624079;
        public static final int str_request_location_not_granted = 2131624080;
        public static final int validate_exception = 2131624091;
    }
}
