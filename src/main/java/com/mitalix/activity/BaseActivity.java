package com.mitalix.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The common parent of the app's toolbar screens (MainActivity, EditProfileActivity,
 * SignUpActivity, AddDependentActivity, AddSideEffectActivity, MedlifeLandingActivity,
 * VideosActivity). They use only what AppCompatActivity offers; the chosen language is applied
 * by MainActivity itself in attachBaseContext (utils.ContextWrapper) and elsewhere through
 * AppUtils.changeAppLanguage.
 */
public class BaseActivity extends AppCompatActivity {
}
