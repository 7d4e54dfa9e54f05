package com.google.android.gms.plus.internal;

import com.google.android.gms.plus.model.people.AgeRange;
import com.google.android.gms.plus.model.people.Image;
import com.google.android.gms.plus.model.people.Name;
import com.google.android.gms.plus.model.people.Person;

/**
 * Stand-in for the Plus Person (Google Play services), built from a Google account name: the display
 * name is the part before '@', split at its first '.' into given and family name; the id is made from
 * the account name; the image url is the setting focalcast.plus.image, if set. Age, birthday and
 * gender are not known.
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

    @Override
    public AgeRange getAgeRange() {
        return null;
    }

    @Override
    public boolean hasAgeRange() {
        return false;
    }

    @Override
    public String getBirthday() {
        return null;
    }

    @Override
    public boolean hasBirthday() {
        return false;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public boolean hasDisplayName() {
        return true;
    }

    @Override
    public int getGender() {
        return 0;
    }

    @Override
    public boolean hasGender() {
        return false;
    }

    @Override
    public String getId() {
        // Masks the hash to unsigned 32 bits, so a hash of -1 gives "4294967295"; the library's id
        // is the profile's, not one derived from the account name.
        return Long.toString(accountName.hashCode() & 0xffffffffL);
    }

    @Override
    public boolean hasId() {
        return true;
    }

    /**
     * Returned even when hasImage is false, with a null url.
     */
    @Override
    public Image getImage() {
        return new ImageEntity();
    }

    @Override
    public boolean hasImage() {
        return imageUrl != null;
    }

    @Override
    public Name getName() {
        return new NameEntity();
    }

    @Override
    public boolean hasName() {
        return true;
    }

    private final class ImageEntity implements Image {

        @Override
        public String getUrl() {
            return imageUrl;
        }

        @Override
        public boolean hasUrl() {
            return imageUrl != null;
        }
    }

    private final class NameEntity implements Name {
        /**
         * For example, "a.b.c" gives given name "a" and family name "b.c".
         */
        private final int dot = displayName.indexOf('.');

        @Override
        public String getFamilyName() {
            return dot < 0 ? null : displayName.substring(dot + 1);
        }

        @Override
        public boolean hasFamilyName() {
            return dot >= 0;
        }

        @Override
        public String getFormatted() {
            return displayName;
        }

        @Override
        public String getGivenName() {
            return dot < 0 ? displayName : displayName.substring(0, dot);
        }

        @Override
        public boolean hasGivenName() {
            return true;
        }
    }
}
