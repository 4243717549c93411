package com.quarerex.majordomo.converter.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.quarerex.higheredu.R;
import com.quarerex.majordomo.TestSupport;
import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.state.AppState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The login module in a tab menu that MainActivity starts, against the stand-in server's login:
 * the "Sign in" tab is the login module itself, the "Members" tab a module that requires login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String CONFIG = """
        {'app':{'title':'T','navigation':1,'style':{'listView':{}},'analytics':[{'type':'mixpanel','id':'tok'}]},'modules':{
         '1':{'id':1,'type':'tabMenu','data':[{'title':'Sign in','module':40},{'title':'Members','module':42}]},
         '2':{'id':2,'type':'tabMenu','title':'Welcome','data':[{'title':'Members','module':42}]},
         '3':{'id':3,'type':'tabMenu','title':'Help','data':[{'title':'Help','module':43}]},
         '40':{'id':40,'type':'login','title':'Sign in','onSuccess':{'navigation':2},'resetPassword':{'url':'https://campus.example/reset'},
          'data':{'loginUrl':'${server}/api.vendor.example/v4/login','slugline':'t','onFail':{'navigation':3}}},
         '42':{'id':42,'type':'basicPage','title':'Members','options':{'requireLogin':true},'data':{'content':'Members only.'}},
         '43':{'id':43,'type':'basicPage','title':'Help','data':{'content':'Ask at the desk.'}}}}""";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void requiredLoginShowsTheModuleAfterSuccessAndRemembersTheEmail() throws Exception {
        MDTabMenuActivity menu = start();
        // Tab 1, Members, requires login, so selecting it puts the login form in its place.
        menu.getActionBar().getTabAt(1).select();
        TestSupport.idle();
        ((CheckBox) menu.findViewById(R.id.checkBox1)).setChecked(true);
        logIn(menu, "student@campus.example", "campus");

        // "Welcome, member." comes from the server's modules.json, not CONFIG's "Members only.",
        // so seeing it shows that the module was reloaded after login.
        TestSupport.waitFor(() -> TestSupport.texts(menu.findViewById(R.id.content)).contains("Welcome, member."), 10000);
        assertTrue(AppState.getInstance().getAuthState().isLoggedIn());
        // The analytics entry in CONFIG logs the identify call with the email under the
        // MixpanelAPI tag.
        assertTrue(ShadowLog.getLogsForTag("MixpanelAPI").stream()
                .anyMatch(log -> log.msg.equals("identify student@campus.example")));
        menu.getActionBar().getTabAt(0).select();
        TestSupport.idle();
        assertEquals("student@campus.example", ((EditText) menu.findViewById(R.id.editText1)).getText().toString());
        // The email comes back in editText1, while the password "campus" is not among the stored
        // preference values.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll().containsValue("campus"));
    }

    @Test
    public void loginFromTheMenuOpensTheNavigationOfOnFailAndOnSuccess() throws Exception {
        MDTabMenuActivity menu = start();
        // A login from the Sign in tab follows onFail: navigation 3, titled Help, is started and
        // the menu finishes.
        logIn(menu, "student@campus.example", "wrong");
        Intent failed = TestSupport.nextStarted(menu, 10000);
        assertEquals("Help", new JSONObject(failed.getStringExtra("json")).getString("title"));
        assertTrue(menu.isFinishing());
        assertFalse(AppState.getInstance().getAuthState().isLoggedIn());

        // A new menu is launched from a copy of the first one's intent, since the first one is
        // finishing.
        MDTabMenuActivity again = TestSupport.launch(new Intent(menu.getIntent()));
        logIn(again, "student@campus.example", "campus");
        Intent succeeded = TestSupport.nextStarted(again, 10000);
        // This time success starts navigation 2, titled Welcome.
        assertEquals("Welcome", new JSONObject(succeeded.getStringExtra("json")).getString("title"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void emptyPasswordSendsNothingAndResetOpensItsPage() throws Exception {
        MDTabMenuActivity menu = start();
        logIn(menu, "student@campus.example", "");
        // The sleep gives any request time to reach the recording rewriter; idle then runs pending
        // main-thread work.
        Thread.sleep(500); // time enough for a request to reach the network
        TestSupport.idle();
        // No URL was recorded, so nothing was sent.
        assertEquals(List.of(), requests);
        // The login button keeps its listener, so a second try remains possible.
        assertTrue(menu.findViewById(R.id.button1).hasOnClickListeners());

        // button2 opens module 40's resetPassword url.
        menu.findViewById(R.id.button2).performClick();
        assertEquals("https://campus.example/reset", TestSupport.nextStarted(menu, 1000).getDataString());
    }

    private MDTabMenuActivity start() throws Exception {
        TestSupport.write(tmp.getRoot(), "login/users.json",
                "[{'email':'student@campus.example','password':'campus'}]".replace('\'', '"'));
        TestSupport.write(tmp.getRoot(), "login/modules.json",
                "{'modules':{'42':{'id':42,'type':'basicPage','title':'Members','data':{'content':'Welcome, member.'}}}}"
                        .replace('\'', '"'));
        server = TestSupport.serve(tmp.getRoot(), "t", CONFIG);
        // Requests go out as they are, and are recorded.
        AppState.requestQueue = Volley.newRequestQueue(RuntimeEnvironment.getApplication(), new HurlStack(url -> {
            requests.add(url);
            return url;
        }));
        return TestSupport.startApp();
    }

    private static void logIn(MDTabMenuActivity menu, String email, String password) {
        ((EditText) menu.findViewById(R.id.editText1)).setText(email);
        ((EditText) menu.findViewById(R.id.editText2)).setText(password);
        // Clicking button1 submits the form.
        menu.findViewById(R.id.button1).performClick();
    }
}
