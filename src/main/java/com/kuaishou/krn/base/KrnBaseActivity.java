package com.kuaishou.krn.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of KRN's own activities (the page, the route, the debug screens).
 */
public abstract class KrnBaseActivity extends AppCompatActivity {
}
