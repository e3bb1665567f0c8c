/*
 * Builds the rows of a settings list: three sections (account, legal, help), each a HEADER item
 * followed by its ELEMENT items, with every title read from the given context's string resources.
 * SettingItem is an immutable row holding its display type, title and an Element value that
 * identifies the row apart from its localized text.
 */
package com.obrelin.obrelin.domain.entity;

import android.content.Context;

import com.obrelin.obrelin.domain.R;

import java.util.Arrays;
import java.util.List;

public class SettingsElements {
    public static List<SettingItem> getItems(Context context) {
        // Arrays.asList gives a fixed-size list, so callers can replace items but not add or
        // remove them; each call builds a new list with freshly resolved titles.
        return Arrays.asList(
                new SettingItem(SettingItem.Type.HEADER, context.getString(R.string.settings_element_account), SettingItem.Element.ACCOUNT),
                new SettingItem(SettingItem.Type.ELEMENT, context.getString(R.string.settings_element_add_paypal), SettingItem.Element.PAYPAL),

                new SettingItem(SettingItem.Type.ELEMENT, context.getString(R.string.settings_element_sing_out), SettingItem.Element.SIGN_OUT),

                new SettingItem(SettingItem.Type.HEADER, context.getString(R.string.settings_element_legal), SettingItem.Element.LEGAL),
                new SettingItem(SettingItem.Type.ELEMENT, context.getString(R.string.settings_element_author_ageement), SettingItem.Element.AUTHOR_AGREEMENT),
                new SettingItem(SettingItem.Type.ELEMENT, context.getString(R.string.settings_element_tnc), SettingItem.Element.TNC),
                new SettingItem(SettingItem.Type.ELEMENT, context.getString(R.string.settings_element_priv_policy), SettingItem.Element.PRIVACY_POLICY),

                new SettingItem(SettingItem.Type.HEADER, context.getString(R.string.settings_element_help), SettingItem.Element.HELP),
                new SettingItem(SettingItem.Type.ELEMENT, context.getString(R.string.settings_element_contact_us), SettingItem.Element.CONTACT_US)
        );
    }

    public static class SettingItem {
        public final Type type;
        public final String title;
        public final Element element;

        public SettingItem(Type type, String title, Element element) {
            this.type = type;
            this.title = title;
            this.element = element;
        }

        public Type getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public Element getElement() {
            return element;
        }

        public enum Type {
            HEADER, ELEMENT, ELEMENT_ARROW
        }

        /**
         * Each item from getItems carries one of these; the headers use ACCOUNT, LEGAL and HELP.
         */
        public enum Element {
            ACCOUNT, PAYPAL, NOTIFICATIONS, SIGN_OUT, LEGAL, AUTHOR_AGREEMENT, TNC, PRIVACY_POLICY, HELP, INVITE_FRIENDS, CONTACT_US, CONVERSATION
        }
    }
}
