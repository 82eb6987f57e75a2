package com.caldafen.locator.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that leaving CallInformationActivity leads to.
 */
public class NumberLocation extends AppCompatActivity {
}
