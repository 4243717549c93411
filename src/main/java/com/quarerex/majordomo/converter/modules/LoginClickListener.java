/*
 * Login button handler that detaches the button's click listener and the password field's
 * editor-action listener, then calls submitLogin. This blocks repeat submissions until the
 * listeners are reattached after empty input or a failed request.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quarerex.higheredu.R;

class LoginClickListener implements View.OnClickListener {
    final LoginFragment owner;

    LoginClickListener(LoginFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        Button btn = (Button) owner.view.findViewById(R.id.button1);
        btn.setOnClickListener(null);
        EditText text = (EditText) owner.view.findViewById(R.id.editText2);
        text.setOnEditorActionListener(null);
        owner.submitLogin();
    }
}
