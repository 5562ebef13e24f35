package com.lorlator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's stored values, one SharedPreferences file per name: the session ("game"), the page
 * urls ("gameuser") and the saved accounts ("yyaccount_file_name"), newest first as
 * yyaccount_1, yypwd_1, yytoken_1, yyaccount_2 and so on.
 */
public class GameUrlStore {
    static final String ACCOUNT_FILE = "yyaccount_file_name";
    private final Context context;

    public GameUrlStore(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).commit();
    }

    /**
     * "" when nothing is stored under the key.
     */
    public String getString(String file, String key) {
        return prefs(file).getString(key, "");
    }

    /**
     * True once a session is stored.
     */
    public boolean isStored() {
        return !TextUtils.isEmpty(getString("game", "sessid"));
    }

    /**
     * Puts the account first; an account already saved under the name moves up.
     */
    public void saveAccount(String uname, String pwd, String token) {
        List<String[]> accounts = readAccounts();
        removeAccount(accounts, uname);
        accounts.add(0, new String[]{uname, pwd, token});
        writeAccounts(accounts);
    }

    public void deleteAccount(String uname) {
        List<String[]> accounts = readAccounts();
        removeAccount(accounts, uname);
        writeAccounts(accounts);
    }

    public List<String> getAccounts() {
        List<String> names = new ArrayList<String>();
        for (String[] account : readAccounts()) {
            names.add(account[0]);
        }
        return names;
    }

    /**
     * The saved password of the account, "" when it is not saved.
     */
    public String getPassword(String uname) {
        for (String[] account : readAccounts()) {
            if (account[0].equals(uname)) {
                return account[1];
            }
        }
        return "";
    }

    private static void removeAccount(List<String[]> accounts, String uname) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i)[0].equals(uname)) {
                accounts.remove(i);
                return;
            }
        }
    }

    private List<String[]> readAccounts() {
        SharedPreferences prefs = prefs(ACCOUNT_FILE);
        List<String[]> accounts = new ArrayList<String[]>();
        for (int i = 1; prefs.contains("yyaccount_" + i); i++) {
            accounts.add(new String[]{prefs.getString("yyaccount_" + i, ""),
                    prefs.getString("yypwd_" + i, ""), prefs.getString("yytoken_" + i, "")});
        }
        return accounts;
    }

    private void writeAccounts(List<String[]> accounts) {
        SharedPreferences prefs = prefs(ACCOUNT_FILE);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 1; prefs.contains("yyaccount_" + i); i++) {
            editor.remove("yyaccount_" + i).remove("yypwd_" + i).remove("yytoken_" + i);
        }
        for (int i = 0; i < accounts.size(); i++) {
            editor.putString("yyaccount_" + (i + 1), accounts.get(i)[0]);
            editor.putString("yypwd_" + (i + 1), accounts.get(i)[1]);
            editor.putString("yytoken_" + (i + 1), accounts.get(i)[2]);
        }
        editor.commit();
    }
}
