package com.quarerex.majordomo.converter.modules;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quarerex.majordomo.MainActivity;
import com.quarerex.majordomo.TestSupport;
import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.state.AppConfig;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.FileStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app on a config (as its cached copy, the server being unreachable) and opens its tab menu. */
public final class Pages {

    private Pages() {
    }

    /** A config whose tab menu (module 1) has one tab for module 2, with the given modules. */
    public static String config(String modules) {
        return "{app:{navigation:1,style:{}},modules:{'1':{id:1,type:'tabMenu',title:'Menu',"
                + "data:[{title:'Page',module:2}]}," + modules + "}}";
    }

    /** The tab menu the app opens for the config; its first tab's module shows. */
    public static MDTabMenuActivity open(String config) {
        AppConfig.url = "http://127.0.0.1:9/app";
        AppConfig.timeoutMillis = 100;
        AppState.getInstance().init(RuntimeEnvironment.getApplication());
        FileStore.writeFile(AppConfig.url, config);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        return TestSupport.launch(TestSupport.nextStarted(main, 20000));
    }

    /** The views of the given type below the view, in layout order. */
    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }
}
