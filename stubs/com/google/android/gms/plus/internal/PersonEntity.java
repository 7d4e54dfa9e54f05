package com.google.android.gms.plus.internal;

import com.google.android.gms.plus.model.people.AgeRange;
import com.google.android.gms.plus.model.people.Image;
import com.google.android.gms.plus.model.people.Name;
import com.google.android.gms.plus.model.people.Person;

/**
 * Stand-in for the Plus Person (Google Play services), built from a Google account name: the display
 * name is the part before '@', split at its first '.' into given and family name; the id is made from
 * the account name; the image url is the setting focalcast.plus.image, if set. Age, birthday and
 * gender are not known. Person and its parts keep the build's short member names; each method
 * here names the real one.
 */
final class PersonEntity implements Person {
    private final String accountName;
    private final String displayName;
    private final String imageUrl = System.getProperty("focalcast.plus.image");

    PersonEntity(String accountName) {
        this.accountName = accountName;
        int at = accountName.indexOf('@');
        this.displayName = at < 0 ? accountName : accountName.substring(0, at);
    }

    /** getAgeRange */
    @Override
    public AgeRange d() {
        return null;
    }

    /** hasAgeRange */
    @Override
    public boolean e() {
        return false;
    }

    /** getBirthday */
    @Override
    public String f() {
        return null;
    }

    /** hasBirthday */
    @Override
    public boolean g() {
        return false;
    }

    /** getDisplayName */
    @Override
    public String h() {
        return displayName;
    }

    /** hasDisplayName */
    @Override
    public boolean i() {
        return true;
    }

    /** getGender */
    @Override
    public int j() {
        return 0;
    }

    /** hasGender */
    @Override
    public boolean k() {
        return false;
    }

    /** getId */
    @Override
    public String l() {
        return Long.toString(accountName.hashCode() & 0xffffffffL);
    }

    /** hasId */
    @Override
    public boolean m() {
        return true;
    }

    /** getImage */
    @Override
    public Image n() {
        return new ImageEntity();
    }

    /** hasImage */
    @Override
    public boolean o() {
        return imageUrl != null;
    }

    /** getName */
    @Override
    public Name p() {
        return new NameEntity();
    }

    /** hasName */
    @Override
    public boolean q() {
        return true;
    }

    private final class ImageEntity implements Image {

        /** getUrl */
        @Override
        public String d() {
            return imageUrl;
        }

        /** hasUrl */
        @Override
        public boolean e() {
            return imageUrl != null;
        }
    }

    private final class NameEntity implements Name {
        private final int dot = displayName.indexOf('.');

        /** getFamilyName */
        @Override
        public String d() {
            return dot < 0 ? null : displayName.substring(dot + 1);
        }

        /** hasFamilyName */
        @Override
        public boolean e() {
            return dot >= 0;
        }

        /** getFormatted */
        @Override
        public String f() {
            return displayName;
        }

        /** getGivenName */
        @Override
        public String g() {
            return dot < 0 ? displayName : displayName.substring(0, dot);
        }

        /** hasGivenName */
        @Override
        public boolean h() {
            return true;
        }
    }
}
