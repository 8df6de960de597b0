// Stand-in for Firebase's FirebaseAuth (in-memory, for running the app without Firebase).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseAuth {
    private static final Object NO_APP = new Object();
    private static final Map<Object, FirebaseAuth> INSTANCES = new WeakHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALPHANUM =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final class Account {
        final String password;
        final FirebaseUser user;

        Account(String password, FirebaseUser user) {
            this.password = password;
            this.user = user;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>(); // lower-cased email -> account
    private FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() {
        Object key;
        try {
            Object app = android.app.ActivityThread.currentApplication();
            key = app != null ? app : NO_APP;
        } catch (Throwable t) {
            key = NO_APP;
        }
        synchronized (INSTANCES) {
            FirebaseAuth auth = INSTANCES.get(key);
            if (auth == null) {
                auth = new FirebaseAuth();
                INSTANCES.put(key, auth);
            }
            return auth;
        }
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Account account = accounts.get(key(email));
        if (account == null) {
            return Tasks.forException(new Exception("There is no account for " + email.trim()));
        }
        if (!account.password.equals(password)) {
            return Tasks.forException(new Exception("The password is wrong"));
        }
        return signedIn(account.user);
    }

    /**
     * Tasks here are already complete and failures are plain Exceptions, unlike Firebase, which
     * completes them later and uses its FirebaseAuth exception subclasses; this stub also accepts
     * any email format and any password, where Firebase refuses malformed emails and passwords
     * under six characters.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(key(email))) {
            return Tasks.forException(new Exception("The email address is already in use"));
        }
        FirebaseUser user = new FirebaseUser(randomUid(), email.trim());
        accounts.put(key(email), new Account(password, user));
        return signedIn(user);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String randomUid() {
        StringBuilder sb = new StringBuilder(28);
        for (int i = 0; i < 28; i++) sb.append(ALPHANUM.charAt(RANDOM.nextInt(ALPHANUM.length())));
        return sb.toString();
    }
}
