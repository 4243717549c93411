package com.quarerex.majordomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.state.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bundledConfigOpensItsTabMenuWithTheFirstModule() {
        // A closed port on this machine: the server can't be reached and nothing is cached.
        AppConfig.url = "http://127.0.0.1:9/app";
        AppConfig.timeoutMillis = 100;
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

        Intent next = TestSupport.nextStarted(main, 20000);
        assertEquals(MDTabMenuActivity.class.getName(), next.getComponent().getClassName());
        MDTabMenuActivity menu = TestSupport.launch(next);

        assertEquals(2, menu.getActionBar().getTabCount());
        assertEquals("Welcome", menu.getActionBar().getTabAt(0).getText());
        assertTrue(TestSupport.texts(menu.findViewById(com.quarerex.higheredu.R.id.content))
                .contains("Welcome to the app."));
    }
}
