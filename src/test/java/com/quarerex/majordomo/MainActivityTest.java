/*
 * Checks that with the server unreachable and nothing cached, MainActivity still starts the tab
 * menu of the config the app ships with. That menu has two tabs, its first is Welcome, and its
 * page text is shown.
 */
package com.quarerex.majordomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bundledConfigOpensItsTabMenuWithTheFirstModule() {
        // The server can't be reached and nothing is cached.
        TestSupport.pointAppAtUnreachableServer();
        Intent next = TestSupport.startMainActivity();
        // MainActivity must hand over to the tab menu activity rather than show a screen itself.
        assertEquals(MDTabMenuActivity.class.getName(), next.getComponent().getClassName());
        MDTabMenuActivity menu = TestSupport.launch(next);

        assertEquals(2, menu.getActionBar().getTabCount());
        assertEquals("Welcome", menu.getActionBar().getTabAt(0).getText());
        assertTrue(TestSupport.texts(menu.findViewById(com.quarerex.higheredu.R.id.content))
                .contains("Welcome to the app."));
    }
}
