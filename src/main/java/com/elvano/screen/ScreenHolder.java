/*
 * Creates and holds one instance of each game screen, all bound to the same TransitionGame, so
 * callers switch between these fixed instances.
 */
package com.elvano.screen;

/**
 * Locate here all the screens used in the game
 *
 */
public class ScreenHolder
{	public MainMenuScreen mainMenu;
	public PausableScreen pausable;
	public EmptyScreen empty;
	public ShopScreen shop;
	public HelpScreen help;
	public SettingsScreen settings;
	public WardrobeScreen wardrobeScreen;
	public SplashScreen loading;

	public ScreenHolder(TransitionGame aGame)
	{
		this.loading = new SplashScreen(aGame);
		// The splash screen is built only here; calling createScreens again replaces every other
		// screen.
		createScreens(aGame);
	}

	
	public void createScreens(TransitionGame aGame)
	{
		mainMenu = new MainMenuScreen(aGame);
		pausable = new PausableScreen(aGame);
		empty = new EmptyScreen(aGame);
		shop = new ShopScreen(aGame);
		help = new HelpScreen(aGame);
		settings = new SettingsScreen(aGame);
		wardrobeScreen = new WardrobeScreen(aGame);
	}
}
