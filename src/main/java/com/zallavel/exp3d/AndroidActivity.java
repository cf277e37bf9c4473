/*
 * Concrete activity that adds nothing and inherits all its behaviour from GameActivity.
 */
package com.zallavel.exp3d;

import com.zallavel.wrap.GameActivity;

public class AndroidActivity extends GameActivity {
}
