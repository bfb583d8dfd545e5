/*
 * Static, unsynchronized slots shared by the whole program for the application, component factory,
 * graphics, two render contexts, audio, input, files and network; each stays null until startup
 * code assigns it.
 */
package platform;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;

import backend.AudioContext;
import backend.RenderContext;

public class Gdx {
	public static Application app;
	public static ComponentFactory factory;

	public static Graphics graphics;
	public static RenderContext batch;
	public static RenderContext shapes;
	public static AudioContext audio;
	public static Input input;
	public static Files files;
	public static Net net;
}
