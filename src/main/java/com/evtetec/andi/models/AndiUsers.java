package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiLastActiveProfileNotFoundException;
import com.evtetec.andi.exceptions.AndiLastActiveUserNotFoundException;
import com.evtetec.andi.exceptions.AndiProfileNotFoundException;
import com.evtetec.andi.exceptions.AndiUserNotFoundException;
import com.evtetec.andi.utils.AndiUserIdGenerator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.TreeSet;

/**
 * Implementation for a tracker for multiple users (models a profile) on the same BAM platform.
 */
public class AndiUsers extends AbstractAndiData {
    /**
     * Ordered by AndiUser.compareTo: newest timestamp first, one entry per user id, so first() is
     * the last active user.
     */
    @Expose
    @SerializedName("users")
    private TreeSet<AndiUser> users;

    public AndiUsers() {
        users = new TreeSet<>();
    }

    public AndiUser addAndiUser() {
        String andiUserId = AndiUserIdGenerator.generate();
        return addAndiUser(andiUserId, andiUserId);
    }

    public AndiUser addAndiUser(String userId, String displayName) {
        return addAndiUser(new AndiUser(userId, displayName));
    }

    public AndiUser addAndiUser(AndiUser andiUser) {
        // Remove before the timestamp changes, because TreeSet finds the old node by walking with
        // the old timestamp. Stamping first could miss it and leave two entries for one id.
        // Re-adding then puts the user at first().
        users.remove(andiUser);
        andiUser.updateLastUpdatedTimestamp();
        // The user is marked dirty too, so the change is seen even after a save cleared all flags.
        andiUser.setIsDirty(true);
        users.add(andiUser);
        this.setIsDirty(true);
        return andiUser;
    }

    public void removeAndiUser(AndiUser andiUser) {
        // TreeSet finds the entry via compareTo, whose path depends on the timestamp. Pass the
        // stored instance, for example one taken from getAndiUser.
        users.remove(andiUser);
        this.setIsDirty(true);
    }

    public AndiProfile addAndiProfile(String profileId, String displayName) throws AndiLastActiveUserNotFoundException {
        // Adds to the newest user; throws when there are no users.
        AndiProfile andiProfile = getLastActiveAndiUser().addAndiProfile(profileId, displayName);
        this.setIsDirty(true);
        return andiProfile;
    }

    public AndiUser getLastActiveAndiUser() throws AndiLastActiveUserNotFoundException {
        if (users.isEmpty()) {
            // Unlike AndiUser.getLastActiveAndiProfile, nothing is created here when the set is
            // empty.
            throw new AndiLastActiveUserNotFoundException();
        }
        return users.first();
    }

    /**
     * Sets the last known active user.
     * <p>
     * If no profile is associated with the user then a default one is used.
     *
     * @param userId     user id to set
     * @param autoCreate if true, will auto-create any missing entities (user, profiles)
     * @throws AndiLastActiveUserNotFoundException if no user was last known
     * @throws AndiUserNotFoundException           user not found in the model
     * @throws AndiProfileNotFoundException        profile not found in the model
     * @throws AndiLastActiveProfileNotFoundException   if no profile was last known
     */
    public void setActiveAndiUser(String userId, boolean autoCreate) throws AndiLastActiveUserNotFoundException, AndiUserNotFoundException, AndiProfileNotFoundException, AndiLastActiveProfileNotFoundException {
        // The id also serves as the probe's display name.
        setActiveAndiUser(new AndiUser(userId, userId), autoCreate);
    }

    /**
     * Sets the active user.
     *
     * @param andiUser   user to set
     * @param autoCreate auto-create flag
     * @throws AndiUserNotFoundException         user not found in the model
     * @throws AndiProfileNotFoundException      profile not found in the model
     * @throws AndiLastActiveProfileNotFoundException if no profile was last known
     */
    public void setActiveAndiUser(AndiUser andiUser, boolean autoCreate) throws AndiUserNotFoundException, AndiProfileNotFoundException, AndiLastActiveProfileNotFoundException, AndiLastActiveUserNotFoundException {
        // A stored user keeps its own last active profile. A user built from an id alone has no
        // profiles, so for a new user getLastActiveAndiProfile adds a generated one to the probe,
        // and that profile is the one activated.
        AndiUser storedOrNewUser = andiUser;
        try {
            storedOrNewUser = getAndiUser(andiUser);
        } catch (AndiUserNotFoundException e) {
            // a new user
        }
        setActiveAndiUserAndProfile(andiUser, storedOrNewUser.getLastActiveAndiProfile(), autoCreate);
    }

    /**
     * Sets the active profile of the last active user
     *
     * @param profileId Id of the profile to set
     */
    public void setActiveAndiProfile(String profileId, boolean autoCreate) throws AndiUserNotFoundException, AndiLastActiveUserNotFoundException, AndiProfileNotFoundException {
        setActiveAndiProfile(new AndiProfile(profileId), autoCreate);
    }

    /**
     * Sets the active profile of the last active user
     *
     * @param andiProfile profile to set
     */
    public void setActiveAndiProfile(AndiProfile andiProfile, boolean autoCreate) throws AndiLastActiveUserNotFoundException, AndiUserNotFoundException, AndiProfileNotFoundException {
        setActiveAndiUserAndProfile(getLastActiveAndiUser(), andiProfile, autoCreate);
    }


    public void setActiveAndiUserAndProfile(AndiUser andiUser, AndiProfile andiProfile, boolean autoCreate) throws AndiUserNotFoundException, AndiProfileNotFoundException, AndiLastActiveUserNotFoundException {
        // Needs at least one user even with autoCreate, since getLastActiveAndiUser throws on
        // empty. Nothing changes when both user and profile are already active.
        if (!getLastActiveAndiUser().equals(andiUser) || !getLastActiveAndiUser().getLastActiveAndiProfile().equals(andiProfile)) {
            try {
                // The probe is swapped for the stored instance so its profiles and data are kept.
                andiUser = getAndiUser(andiUser);
                // found user instance, do usual things
            } catch (AndiUserNotFoundException e) {
                // user not found; with autoCreate the given
                // user is added as a new one below
                if (!autoCreate) {
                    throw e;
                }
            }
            // user is either found or newly created,
            // so update its profile and (re)add it as the most recent one
            andiUser.setActiveProfile(andiProfile, autoCreate);

            // Re-adding stamps the user and moves it to first().
            addAndiUser(andiUser);
            this.setIsDirty(true);
        }
    }

    @Override
    public void clear() {
        users.clear();
        this.setIsDirty(true);
    }

    public boolean hasUsers() {
        return !users.isEmpty();
    }

    public int size() {
        return users.size();
    }

    @Override
    public void setIsDirty(boolean dirty) {
        super.setIsDirty(dirty);

        // Only clearing cascades; getIsDirty checks the users separately.
        if (!dirty) {
            // propagate to subcomponents
            for (AndiUser andiUser : users) {
                andiUser.setIsDirty(false);
            }
        }
    }

    @Override
    public boolean getIsDirty() {
        if (!super.getIsDirty()) {
            // look into subcomponents
            for (AndiUser andiUser :
                    users) {
                if (andiUser.getIsDirty()) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Gets the AndiUser for the specified id
     *
     * @param userId user id
     * @return AndiUser instance
     * @throws AndiUserNotFoundException no such user
     */
    public AndiUser getAndiUser(String userId) throws AndiUserNotFoundException {
        // Linear scan by id, because the set is ordered by timestamp and a tree lookup cannot
        // search by id.
        for (AndiUser andiUser : users) {
            if (andiUser.getAndiUserId().equals(userId)) {
                return andiUser;
            }
        }
        throw new AndiUserNotFoundException();
    }

    /**
     * Gets the AndiUser for the specified user
     *
     * @param andiUser user reference
     * @return AndiUser instance
     * @throws AndiUserNotFoundException no such user
     */
    public AndiUser getAndiUser(AndiUser andiUser) throws AndiUserNotFoundException {
        for (AndiUser internalAndiUser : users) {
            if (internalAndiUser.equals(andiUser)) {
                return internalAndiUser;
            }
        }
        throw new AndiUserNotFoundException();
    }
}
