package com.google.android.gms.plus.internal;

import com.google.android.gms.plus.a.a.a_2;
import com.google.android.gms.plus.a.a.b_2;
import com.google.android.gms.plus.a.a.c_2;
import com.google.android.gms.plus.a.a.d;

/**
 * Stand-in for the Plus Person (Google Play services), built from a Google account name: the display
 * name is the part before '@', split at its first '.' into given and family name; the id is made from
 * the account name; the image url is the setting focalcast.plus.image, if set. Age, birthday and
 * gender are not known.
 */
final class PersonEntity implements a_2 {
    private final String accountName;
    private final String displayName;
    private final String imageUrl = System.getProperty("focalcast.plus.image");

    PersonEntity(String accountName) {
        this.accountName = accountName;
        int at = accountName.indexOf('@');
        this.displayName = at < 0 ? accountName : accountName.substring(0, at);
    }

    @Override
    public b_2 d() {
        return null;
    }

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public String f() {
        return null;
    }

    @Override
    public boolean g() {
        return false;
    }

    @Override
    public String h() {
        return displayName;
    }

    @Override
    public boolean i() {
        return true;
    }

    @Override
    public int j() {
        return 0;
    }

    @Override
    public boolean k() {
        return false;
    }

    @Override
    public String l() {
        return Long.toString(accountName.hashCode() & 0xffffffffL);
    }

    @Override
    public boolean m() {
        return true;
    }

    @Override
    public c_2 n() {
        return new Image();
    }

    @Override
    public boolean o() {
        return imageUrl != null;
    }

    @Override
    public d p() {
        return new Name();
    }

    @Override
    public boolean q() {
        return true;
    }

    private final class Image implements c_2 {

        @Override
        public String d() {
            return imageUrl;
        }

        @Override
        public boolean e() {
            return imageUrl != null;
        }
    }

    private final class Name implements d {
        private final int dot = displayName.indexOf('.');

        @Override
        public String d() {
            return dot < 0 ? null : displayName.substring(dot + 1);
        }

        @Override
        public boolean e() {
            return dot >= 0;
        }

        @Override
        public String f() {
            return displayName;
        }

        @Override
        public String g() {
            return dot < 0 ? displayName : displayName.substring(0, dot);
        }

        @Override
        public boolean h() {
            return true;
        }
    }
}
