package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiProfileNotFoundException;
import com.evtetec.andi.utils.AndiProfileIdGenerator;
import com.evtetec.andi.utils.AndiUserIdGenerator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

/**
 * Represents a Disney user. It tracks what profile is the last used.
 */
public class AndiUser extends AbstractAndiData implements Comparable {
    private static final int ENCRYPTION_SCHEME_NONE = 0;
    private static final int ENCRYPTION_SCHEME_V1 = 1;

    /**
     * Ordered by AndiProfile's natural order. first() is read as the most recently active profile,
     * so moving a profile to the front goes through addAndiProfile(AndiProfile).
     */
    @Expose
    @SerializedName("profiles")
    private TreeSet<AndiProfile> profiles;
    @Expose
    @SerializedName("andiUserId")
    private String andiUserId;
    @Expose
    @SerializedName("displayName")
    private String displayName;

    /**
     * Copy constructor to make a new instance of this object.
     * @param other source object
     */
    public AndiUser(AndiUser other) {
        // A fresh set is built, and each profile goes through AndiProfile's copy constructor
        // instead of being shared with the source. Unlike the two-argument constructor, this one
        // does not set the dirty flag.
        profiles = new TreeSet<>();
        andiUserId = other.getAndiUserId();
        displayName = other.getDisplayName();
        for (AndiProfile p :
                other.getAllProfiles()) {
            AndiProfile newProfile = new AndiProfile(p);
            profiles.add(newProfile);
        }
    }

    /**
     * Creates fully initialized object.
     * <p>
     * Designed for serialization and testing.
     *
     * @param andiUserId user id
     * @param displayName display name
     */
    public AndiUser(String andiUserId, String displayName) {
        profiles = new TreeSet<>();
        this.andiUserId = andiUserId;
        this.displayName = displayName;
        // New users start dirty so the next save writes them.
        setIsDirty(true);
    }

    /**
     * Creates an user with an auto-generated id.
     */
    public AndiUser() {
        this(AndiUserIdGenerator.generate());
    }

    /**
     * Creates an user with a specified id.
     * @param userId user id, also used as display name
     */
    public AndiUser(String userId) {
        this(userId, userId);
    }

    /**
     * Returns the live set, not a copy. Changes made through it skip the dirty flag and the
     * reordering done by addAndiProfile.
     */
    public Set<AndiProfile> getAllProfiles() {
        return profiles;
    }

    public static AndiUser generateNewUserFromAnotherGame(AndiUser defaultAndiUser) {
        return new AndiUser(defaultAndiUser);
    }

    public boolean hasProfiles() {
        return !profiles.isEmpty();
    }

    public void setAndiUserId(String andiUserId) {
        this.andiUserId = andiUserId;
        this.setIsDirty(true);
    }

    public String getAndiUserId() {
        return this.andiUserId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        this.setIsDirty(true);
    }

    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * Sets the last known active profile
     *
     * @param profileId             profile to set
     * @param autoCreate            if true, will auto-create any missing profiles
     * @throws AndiProfileNotFoundException no profile found
     */
    public void setActiveProfile(String profileId, boolean autoCreate) throws AndiProfileNotFoundException {
        setActiveProfile(new AndiProfile(profileId), autoCreate);
    }

    /**
     * Sets the active profile
     *
     * @param andiProfile profile to set
     * @param autoCreate  auto-create flag
     * @throws AndiProfileNotFoundException no profile found
     */
    public void setActiveProfile(AndiProfile andiProfile, boolean autoCreate) throws AndiProfileNotFoundException {
        // On a user with no profiles this getter adds a generated one, so even a call that changes
        // nothing else can mark the user dirty.
        AndiProfile currentAndiProfile = getLastActiveAndiProfile();

        if (!currentAndiProfile.equals(andiProfile)) {
            try {
                // The probe is swapped for the stored instance so the stored data, not the
                // probe's, is kept.
                andiProfile = getAndiProfile(andiProfile);
                // found instance, do usual things
            } catch (AndiProfileNotFoundException e) {
                // profile not found; with autoCreate the given
                // profile is added as a new one below
                if (!autoCreate) {
                    throw e;
                }
            }
            // profile is either found or newly created,
            // so (re)add it as the most recent one
            addAndiProfile(andiProfile);
            this.setIsDirty(true);
        }
    }

    public AndiProfile addAndiProfile() {
        String profileId = AndiProfileIdGenerator.generate();
        return addAndiProfile(profileId, profileId);
    }

    public AndiProfile addAndiProfile(String profileId, String displayName) {
        AndiProfile andiProfile = new AndiProfile(profileId, displayName);
        // If the set already holds a profile that compares equal, add keeps that one and the
        // returned instance is not in the set.
        profiles.add(andiProfile);
        setIsDirty(true);
        return andiProfile;
    }

    public AndiProfile addAndiProfile(AndiProfile andiProfile) {
        // Remove before stamping and re-add after, because a TreeSet must not see an element's
        // ordering key change while it holds it. Re-adding moves the profile to first().
        profiles.remove(andiProfile);
        andiProfile.updateLastUpdatedTimestamp();
        profiles.add(andiProfile);

        setIsDirty(true);
        return andiProfile;
    }

    /**
     * Returns the last known active profile, or a new one if none set.
     */
    public AndiProfile getLastActiveAndiProfile() {
        AndiProfile andiProfile;
        try {
            // first() throws NoSuchElementException on an empty set, and a generated profile is
            // added then. So this never returns null, and it may mark the user dirty.
            andiProfile = profiles.first();
        } catch (NoSuchElementException e) {
            andiProfile = addAndiProfile();
        }
        return andiProfile;
    }

    /**
     * Gets profiles count.
     *
     * @return profile count
     */
    public int getProfileCount() {
        return profiles.size();
    }

    @Override
    public boolean equals(Object another) {
        // Identity is the user id alone, null included; timestamps and profiles do not count.
        // Null and other types are not equal.
        if (!(another instanceof AndiUser)) {
            return false;
        }
        AndiUser otherUser = (AndiUser) another;
        return hasSameUserId(otherUser);
    }

    @Override
    public int hashCode() {
        // Matches equals: the user id alone.
        return andiUserId == null ? 0 : andiUserId.hashCode();
    }

    @Override
    public int compareTo(Object another) {
        AndiUser otherUser = (AndiUser) another;
        long otherTS = otherUser.getLastUpdatedTimestamp();
        long myTS = getLastUpdatedTimestamp();

        // The same id gives 0, so a TreeSet holds one entry per id. Otherwise the newer user sorts
        // first, and equal timestamps fall back to the ids, so both orders agree. Example: mine
        // 200, other 100 gives -1, so this user comes first.
        return (hasSameUserId(otherUser) ? 0 : myTS != otherTS ? (myTS > otherTS ? -1 : 1)
                : compareDifferentIds(getAndiUserId(), otherUser.getAndiUserId()));
    }

    // null-safe comparison of user ids by value
    private boolean hasSameUserId(AndiUser otherUser) {
        String userId = getAndiUserId();
        String otherUserId = otherUser.getAndiUserId();
        return userId == null ? otherUserId == null : userId.equals(otherUserId);
    }

    @Override
    public void setIsDirty(boolean dirty) {
        super.setIsDirty(dirty);

        // Only clearing cascades. Setting true marks just this level, and getIsDirty still finds
        // dirty profiles.
        if (!dirty) {
            // propagate to subcomponents
            for (AndiProfile andiProfile : profiles) {
                andiProfile.setIsDirty(false);
            }
        }
    }

    @Override
    public boolean getIsDirty() {
        // Dirty if this object or any of its profiles is dirty.
        if (!super.getIsDirty()) {
            // look into subcomponents
            for (AndiProfile andiProfile :
                    profiles) {
                if (andiProfile.getIsDirty()) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Gets the AndiProfile for the specified id
     *
     * @throws AndiProfileNotFoundException no profile found
     */
    public AndiProfile getAndiProfile(String profileId) throws AndiProfileNotFoundException {
        // Linear scan by id, since the set is not ordered by id.
        for (AndiProfile andiProfile : profiles) {
            if (andiProfile.getAndiProfileId().equals(profileId)) {
                return andiProfile;
            }
        }
        throw new AndiProfileNotFoundException();
    }

    /**
     * Gets the AndiProfile for the specified profile
     *
     * @throws AndiProfileNotFoundException no profile found
     */
    public AndiProfile getAndiProfile(AndiProfile andiProfile) throws AndiProfileNotFoundException {
        for (AndiProfile internalAndiProfile : profiles) {
            if (internalAndiProfile.equals(andiProfile)) {
                return internalAndiProfile;
            }
        }
        throw new AndiProfileNotFoundException();
    }
}
