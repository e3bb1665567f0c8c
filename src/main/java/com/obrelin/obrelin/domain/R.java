package com.obrelin.obrelin.domain;

public final class R {
    public R() {
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;

        public mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131099711;
        public static final int clip_length = 2131099726;
        public static final int show_clip_details = 2131099873;
        public static final int settings_element_invite_friends = 2131099860;
        public static final int settings_element_conversation = 2131099858;
        public static final int settings_element_notifications = 2131099862;
        public static final int settings_element_account = 2131099854;
        public static final int settings_element_add_paypal = 2131099855;
        public static final int settings_element_author_ageement = 2131099856;
        public static final int settings_element_contact_us = 2131099857;
        public static final int settings_element_help = 2131099859;
        public static final int settings_element_legal = 2131099861;
        public static final int settings_element_priv_policy = 2131099863;
        public static final int settings_element_sing_out = 2131099864;
        public static final int settings_element_tnc = 2131099865;

        public string() {
        }
    }
}
