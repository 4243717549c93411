/*
 * Password-field action handler (for example the keyboard's Done or Enter key) that detaches the
 * login listeners and calls submitLogin, just as the login button does.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarerex.higheredu.R;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginFragment owner;

    LoginEditorActionListener(LoginFragment owner) {
        this.owner = owner;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Button btn = (Button) owner.view.findViewById(R.id.button1);
        btn.setOnClickListener(null);
        EditText text = (EditText) owner.view.findViewById(R.id.editText2);
        text.setOnEditorActionListener(null);
        owner.submitLogin();
        // Returning true marks the action as handled, so the keyboard's default action does not
        // run.
        return true;
    }
}
