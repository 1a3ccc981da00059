// Stand-in for Google sign-in's account chooser (play-services-auth): lists the device's Google accounts from
// Android's AccountManager and hands the chosen one back.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SignInChooserActivity extends Activity {
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_NAME = "displayName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Choose an account");
        List<String> emails = new ArrayList<>();
        for (Account account : AccountManager.get(this).getAccountsByType("com.google")) {
            emails.add(account.name);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, emails));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String email = emails.get(position);
            // The display name is the e-mail's part before '@', or the whole address if there is
            // no '@'; real Google sign-in returns the profile's own name.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, email)
                    .putExtra(EXTRA_NAME, email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'))));
            finish();
        });
        setContentView(list);
    }
}
