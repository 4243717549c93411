/*
 * Shows a paged grid of tiles built from the menu JSON passed in the launching intent's json
 * extra. onCreate restores shared app state after a recreation, shows the active module over the
 * grid, reads tileRows and tileColumns from the menu style, and adds each data entry to a
 * TileGridPagerAdapter. It then styles the background, action bar and title. Title bar buttons
 * come from the global config's app.titleBarButtons and are rebuilt only while the fragment back
 * stack is empty, both when the options menu is created and when Back empties the stack.
 */
package com.quarerex.majordomo.converter.navigation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.quarerex.higheredu.R;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.helpers.JsonUtils;
import com.quarerex.majordomo.helpers.ViewStyler;
import com.quarerex.majordomo.tracking.Trackers;
import com.quarerex.majordomo.state.AppState;
import com.quarerex.majordomo.state.ModuleLookup;
import com.viewpagerindicator.UnderlinePageIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDTileMenuGridActivity extends android.support.v7.app.ActionBarActivity
		{

	/**
	 * Menu JSON. The copy restored from saved state in onCreate is overwritten by the intent
	 * extra, and the value is saved again under localjson.
	 */
	JSONObject json;
	/**
	 * rows and columns stay 0 when the style values are missing or not integers.
	 */
	int rows = 0;
	int columns = 0;
	/**
	 * Options menu kept from onCreateOptionsMenu so onBackPressed can rebuild the buttons; it is
	 * null until the menu is created.
	 */
	public Menu menu;
	String tag = "";
	private TileGridPagerAdapter adapter;

	/**
	 * An active module id of -1 means none is set. Otherwise that module's fragment goes over the
	 * grid and onto the back stack, so Back removes it and shows the grid again.
	 */
	private void showContent()
			{
			int currentModuleId = AppState.getInstance().getActiveModuleId();
			if (currentModuleId != -1)
					{
					try
							{
							FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
							Fragment fragment = ModuleFactory.getInstance().createFragment(ModuleLookup.getModule(
									currentModuleId));
							ft.replace(R.id.tileMenuContent, fragment);
							ft.addToBackStack("asdfasdffs");
							ft.commit();
							}
					catch (JSONException e)
							{
							e.printStackTrace();
							}
					}
			}

	/**
	 * Buttons are rebuilt only when the back stack is empty, that is, when no module fragment
	 * covers the grid. A null menu leaves things untouched. A null json leaves the menu cleared
	 * and empty, and a JSON error stops at the failing button, keeping those already added.
	 */
	public void addTitleBarButtons(Menu menu)
			{
			if (menu != null)
					{
					if (getSupportFragmentManager().getBackStackEntryCount() <= 0)
							{
							menu.clear();
							if (json != null)
									{
									try
											{
											if (AppState.getInstance().getConfig().getJSONObject("app").has(
													"titleBarButtons"))
													{

													JSONArray titleBarButtons = AppState.getInstance().getConfig().getJSONObject(
															"app").getJSONArray("titleBarButtons");
													for (int i = 0; i < titleBarButtons.length(); i++)
															{

															JSONObject button = titleBarButtons.getJSONObject(i);
															addTitleBarButton(menu, button, 0);
															}
													}

											}
									catch (JSONException e)
											{
											e.printStackTrace();
											}
									}

							}
					}
			}

	/**
	 * Reads icon.src first, so a missing icon throws before any item is added. The item starts
	 * with a stock info icon and the app name as its title. The real icon is loaded into a
	 * throwaway ImageView, and MenuIconLoadListener receives the item. The order parameter is not
	 * read.
	 */
	public void addTitleBarButton(Menu menu, final JSONObject menuData, int order) throws JSONException
			{
			String iconUrl = menuData.getJSONObject("icon").getString("src");
			MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.app_name).setIcon(android.R.drawable.ic_menu_info_details);
			item.setOnMenuItemClickListener(new MenuItemTapListener(this, menuData));
			MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
			ImageView image = new ImageView(this);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(iconUrl, image, AppState.imageOptions, new MenuIconLoadListener(this, item));

			}

	public Menu getMenu()
			{

			return menu;
			}

	public void refreshTitle()
			{

			AppState.getInstance().setBars(getSupportActionBar(), this);
			// The config's app/title is used when present; otherwise the title falls back to the
			// app_name string.
			String title = JsonUtils.getNestedString(AppState.getInstance().getConfig(), "app/title");
			if (title != null)
					{
					AppState.getInstance().setTitle(title);
					}
			else
					{
					AppState.getInstance().setTitle(getString(R.string.app_name));
					}

			}

	@Override
	public void onBackPressed()
			{

			super.onBackPressed();
			// Once Back has removed the last module fragment, the grid is visible again, so its
			// title and buttons are restored.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0)
					{
					refreshTitle();
					addTitleBarButtons(getMenu());
					}

			}

	@Override
	protected void onCreate(Bundle savedInstanceState)
			{
			super.onCreate(savedInstanceState);
			// Window features have to be requested before setContentView, which is why this comes
			// first.
			requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

			// Any failure while restoring is printed and ignored, because json is read again from
			// the intent below.
			if (savedInstanceState != null)
					{
					try
							{
							AppState.getInstance().restoreState(savedInstanceState, MDTileMenuGridActivity.this);
							json = new JSONObject(savedInstanceState.getString("localjson"));
							AppState.getInstance().setTitle(savedInstanceState.getString("title"));
							}
					catch (Exception e)
							{
							e.printStackTrace();
							}
					}

			showContent();

			setContentView(R.layout.gridtilemenu);

			ViewPager gridPager = (ViewPager) findViewById(R.id.gridPager);

			adapter = new TileGridPagerAdapter(this, getSupportFragmentManager());

			try
					{
					json = new JSONObject(getIntent().getExtras().getString("json"));
					}
			catch (JSONException e1)
					{
					e1.printStackTrace();
					}

			try
					{
					// The style values are strings parsed as integers, so "3" gives 3. A failure
					// on rows also skips columns, and both stay 0.
					rows = Integer.parseInt(json.getJSONObject("style").getString("tileRows"));
					columns = Integer.parseInt(json.getJSONObject("style").getString("tileColumns"));

					}
			catch (NumberFormatException e1)
					{
					e1.printStackTrace();
					}
			catch (JSONException e1)
					{
					e1.printStackTrace();
					}

			ViewPager pager = (ViewPager) findViewById(R.id.gridPager);
			try
					{
					JSONArray data = json.getJSONArray("data");
					for (int i = 0; i < data.length(); i++)
							{
							JSONObject menuItem = data.getJSONObject(i);

							adapter.addTile(menuItem);

							}
					adapter.notifyDataSetChanged();
					}
			catch (JSONException e)
					{
					e.printStackTrace();
					}
			pager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			UnderlinePageIndicator titleIndicator = (UnderlinePageIndicator) findViewById(R.id.titles);

			titleIndicator.setFades(false);
			titleIndicator.setViewPager(pager);

			// A single page needs no indicator
			if (adapter.getCount() == 1)
					{
					titleIndicator.setVisibility(View.GONE);
					}

			// The menu's style, or null when it has none, goes through AppState.mergeStyle before
			// it drives the background image.
			JSONObject style = AppState.getInstance().mergeStyle(json.optJSONObject("style"));

			ViewStyler.loadBackgroundImage((ImageView) findViewById(R.id.backgroundImage), style);

			getSupportActionBar().show();
			AppState.getInstance().setBars(getSupportActionBar(), this);
			setSupportProgressBarVisibility(false);
			setProgressBarVisibility(false);
			setProgressBarIndeterminateVisibility(false);
			setSupportProgressBarIndeterminateVisibility(false);
			getSupportActionBar().show();

			// Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
			// on other text.
			String color = JsonUtils.getNestedString(AppState.getInstance().getConfig(), "app/style/header/backgroundColor");
			if (color != null)
					{
					getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
					}

			refreshTitle();

			}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
			{

			this.menu = menu;

			addTitleBarButtons(menu);

			return true;
			}

	@Override
	protected void onDestroy()
			{
			super.onDestroy();

			// Pending tracker data is flushed when the activity is destroyed.
			Trackers.flushAll();

			}

	@Override
	public void onResume()
			{
			super.onResume();
			// setBars takes this activity, so the bars are bound to it again each time it returns
			// to the front.
			AppState.getInstance().setBars(getSupportActionBar(), this);

			refreshTitle();

			}

	@Override
	public void onSaveInstanceState(Bundle outState)
			{
			super.onSaveInstanceState(outState);
			AppState.getInstance().saveState(outState);
			// Saved under localjson, the key onCreate reads back.
			outState.putString("localjson", json.toString());
			}

	}
