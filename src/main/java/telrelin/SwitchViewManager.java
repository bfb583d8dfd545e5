/*
 * Routes attribute, property and method calls from scripts, by name, onto a SwitchComponent,
 * casting the untyped reference and values to the types each setter expects. Attributes arrive
 * singly or as a map applied entry by entry. applyProp reports whether a name was handled, and
 * getProp reads values back for the same names that hasProp accepts. Method calls take positional
 * arguments through ArgsReader. Unknown names change nothing, are logged only when
 * DebugFlags.isDebug() is true, and yield false or null.
 */
package telrelin;

import android.util.Log;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.tk.annotation.Nullable;
import com.tkruntime.v8.V8Function;
import com.tkruntime.v8.V8Object;
import com.tkruntime.v8.utils.V8ObjectUtilsQuick;

import binding.NumberConverter;

import binding.PropertyHandler;

import util.ArgsReader;

import util.DebugFlags;

import java.util.HashMap;
import java.util.Map;

public class SwitchViewManager implements PropertyHandler<SwitchComponent> {
	@Override
	public SwitchComponent create(NativeModuleInitParams initParams) {
		// Each call builds a new component, and its constructor registers its own checked-change
		// listener.
		return new SwitchComponent(initParams);
	}

	@Override
	public void applyAttrs(Object ref, Map<String, Object> props) {
		// Entries go through applyAttr in the map's iteration order, so an unknown key is skipped
		// and the rest still apply; a value of the wrong type throws ClassCastException there and
		// stops the loop.
		for(Map.Entry<String, Object> prop : props.entrySet()) {
			applyAttr(ref, prop.getKey(), prop.getValue());
		}
	}

	@Override
	public void applyAttr(Object ref, String propName, Object value) {
		// ref must be a SwitchComponent; any other object throws ClassCastException before the
		// name is examined.
		SwitchComponent view = (SwitchComponent) ref;
		switch(propName) {
			case "thumbColor":
				// Color attrs arrive as strings; for thumb, on and off colors the component parses
				// them with ColorParser when applying the filter.
				view.setThumbColor((String) value);
				break;
			case "gradientBgColor":
				view.W0((String) value);
				break;
			case "onColor":
				view.setOnColor((String) value);
				break;
			case "opacity":
				// Numeric attrs arrive as Number, whatever boxed type the script side produced,
				// and NumberConverter converts them to the float or int that the setter takes.
				view.a1(NumberConverter.toFloat((Number) value));
				break;
			case "bottomRightRadius":
				view.T0(NumberConverter.toInt((Number) value));
				break;
			case "shadow":
				view.h1((String) value);
				break;
			case "offColor":
				view.setOffColor((String) value);
				break;
			case "borderColor":
				view.O0((String) value);
				break;
			case "borderStyle":
				view.Q0((String) value);
				break;
			case "borderWidth":
				view.R0(NumberConverter.toFloat((Number) value));
				break;
			case "backgroundColor":
				// backgroundColor is passed uncast, so L0 receives whatever object the script
				// supplied.
				view.L0(value);
				break;
			case "backgroundImage":
				view.N0((String) value);
				break;
			case "borderRadius":
				view.P0(NumberConverter.toInt((Number) value));
				break;
			case "topRightRadius":
				view.k1(NumberConverter.toInt((Number) value));
				break;
			case "bottomLeftRadius":
				view.S0(NumberConverter.toInt((Number) value));
				break;
			case "visibility":
				view.q1((String) value);
				break;
			case "topLeftRadius":
				view.j1(NumberConverter.toInt((Number) value));
				break;
			default:
				// ignore un-handled property
				if (DebugFlags.isDebug()) {
					Log.e("TelreLin", "call applyAttr() with unsupported attr: " + propName);
				}
				break;
		}
	}

	@Override
	public boolean applyProp(Object ref, String propName, Object value) {
		SwitchComponent view = (SwitchComponent) ref;
		switch(propName) {
			case "enabled":
				view.V0((Boolean) value);
				break;
			case "onPress":
				// Function-valued props are unwrapped with V8ObjectUtilsQuick.getValue before the
				// cast to V8Function; style and pivotPoint are unwrapped the same way into a
				// HashMap.
				view.Z0((V8Function) V8ObjectUtilsQuick.getValue(value));
				break;
			case "disallowParentInterceptTouchEvent":
				view.U0((Boolean) value);
				break;
			case "onLongPress":
				view.Y0((V8Function) V8ObjectUtilsQuick.getValue(value));
				break;
			case "style":
				view.i1((HashMap) V8ObjectUtilsQuick.getValue(value));
				break;
			case "checked":
				// checked goes through applyChecked, which updates both the field that getProp
				// reads and the switch itself.
				view.applyChecked((Boolean) value);
				break;
			case "pivotPoint":
				view.b1((HashMap) V8ObjectUtilsQuick.getValue(value));
				break;
			case "nativeID":
				view.p1((String) value);
				break;
			default:
				// ignore un-handled property
				if (DebugFlags.isDebug()) {
					Log.e("TelreLin", "call applyProp() with unsupported prop: " + propName);
				}
				// Returning false tells the caller the prop was not handled; every handled case
				// breaks out of the switch and returns true.
				return false;
		}

		return true;
	}

	@Override
	public @Nullable Object getProp(Object ref, String propName) {
		SwitchComponent view = (SwitchComponent) ref;
		switch(propName) {
			case "enabled":
				// Apart from checked, these values come from fields the component inherits, since
				// SwitchComponent declares only checked among them.
				return view.B;
			case "onPress":
				return view.w;
			case "disallowParentInterceptTouchEvent":
				return view.C;
			case "onLongPress":
				return view.y;
			case "style":
				return view.s;
			case "checked":
				return view.checked;
			case "pivotPoint":
				return view.F;
			case "nativeID":
				return view.v;
			default:
				// ignore un-handled property
				if (DebugFlags.isDebug()) {
					Log.e("TelreLin", "call getProp() with unsupported prop: " + propName);
				}
				return null;
		}
	}

	@Override
	public boolean hasProp(String propName) {
		// The names match applyProp and getProp case for case, so a true result means both handle
		// the name.
		switch(propName) {
			case "enabled":
			case "onPress":
			case "disallowParentInterceptTouchEvent":
			case "onLongPress":
			case "style":
			case "checked":
			case "pivotPoint":
			case "nativeID":
				return true;
		}
		return false;
	}

	@Override
	public boolean hasMethod(String methodName) {
		// These 26 names are exactly the cases of invokeMethod, so any name accepted here is
		// dispatched there.
		switch(methodName) {
			case "setVisibility":
			case "pauseAnimations":
			case "setTranslateX":
			case "setTranslateY":
			case "layout":
			case "removeAnimation":
			case "setGradientBgColor":
			case "addEventListener":
			case "removeEventListener":
			case "resumeAnimations":
			case "getSize":
			case "startViewAnimation":
			case "setRotateX":
			case "setRotateY":
			case "getLocationOnScreen":
			case "removeAllAnimation":
			case "setRotate":
			case "setScaleX":
			case "setScaleY":
			case "getOrigin":
			case "addAnimation":
			case "removeSelf":
			case "invokeNativeFunctionWithJSONString":
			case "_setVNode":
			case "setBackgroundColor":
			case "observeNextLayout":
				return true;
			default:
		}
		return false;
	}

	@Override
	public Object invokeMethod(Object ref, String methodName, @Nullable Object[] arg) {
		SwitchComponent view = (SwitchComponent) ref;
		switch(methodName) {
			case "setVisibility":
				// Arguments are read by position through ArgsReader; numeric ones use getNumber
				// and are cast to Number before conversion.
				view.q1((String) ArgsReader.get(arg, 0));
				return null;
			case "pauseAnimations":
				view.C0();
				return null;
			case "setTranslateX":
				view.m1(NumberConverter.toDouble((Number) ArgsReader.getNumber(arg, 0)));
				return null;
			case "setTranslateY":
				view.n1(NumberConverter.toDouble((Number) ArgsReader.getNumber(arg, 0)));
				return null;
			case "layout":
				view.u0();
				return null;
			case "removeAnimation":
				view.G0((String) ArgsReader.get(arg, 0));
				return null;
			case "setGradientBgColor":
				view.W0((String) ArgsReader.get(arg, 0));
				return null;
			case "addEventListener":
				// The first two arguments are cast to String and V8Function, and the third is read
				// with getBoolean and cast to Boolean.
				view.addEventListener((String) ArgsReader.get(arg, 0), (V8Function) ArgsReader.get(arg, 1), (Boolean) ArgsReader.getBoolean(arg, 2));
				return null;
			case "removeEventListener":
				view.H0((String) ArgsReader.get(arg, 0), (V8Function) ArgsReader.get(arg, 1));
				return null;
			case "resumeAnimations":
				view.J0();
				return null;
			case "getSize":
				// getSize, getLocationOnScreen, getOrigin and invokeNativeFunctionWithJSONString
				// return the component's result to the script; the other methods return null.
				return view.k0();
			case "startViewAnimation":
				// The four arguments at positions 0 to 3 become a String, an int and two doubles.
				view.r1((String) ArgsReader.get(arg, 0), NumberConverter.toInt((Number) ArgsReader.getNumber(arg, 1)), NumberConverter.toDouble((Number) ArgsReader.getNumber(arg, 2)), NumberConverter.toDouble((Number) ArgsReader.getNumber(arg, 3)));
				return null;
			case "setRotateX":
				view.d1(NumberConverter.toDouble((Number) ArgsReader.getNumber(arg, 0)));
				return null;
			case "setRotateY":
				view.e1(NumberConverter.toDouble((Number) ArgsReader.getNumber(arg, 0)));
				return null;
			case "getLocationOnScreen":
				return view.h0();
			case "removeAllAnimation":
				view.F0();
				return null;
			case "setRotate":
				view.c1(NumberConverter.toDouble((Number) ArgsReader.getNumber(arg, 0)));
				return null;
			case "setScaleX":
				view.f1(NumberConverter.toDouble((Number) ArgsReader.getNumber(arg, 0)));
				return null;
			case "setScaleY":
				view.g1(NumberConverter.toDouble((Number) ArgsReader.getNumber(arg, 0)));
				return null;
			case "getOrigin":
				return view.i0();
			case "addAnimation":
				view.V((V8Object) ArgsReader.get(arg, 0), (String) ArgsReader.get(arg, 1));
				return null;
			case "removeSelf":
				view.I0();
				return null;
			case "invokeNativeFunctionWithJSONString":
				return view.z0((String) ArgsReader.get(arg, 0), (String) ArgsReader.get(arg, 1), (V8Function) ArgsReader.get(arg, 2));
			case "_setVNode":
				view.o1((V8Object) ArgsReader.get(arg, 0));
				return null;
			case "setBackgroundColor":
				view.L0(ArgsReader.get(arg, 0));
				return null;
			case "observeNextLayout":
				view.w0((V8Function) ArgsReader.get(arg, 0));
				return null;
			default:
				// ignore un-handled method
				if (DebugFlags.isDebug()) {
					Log.e("TelreLin", "can't find method ---> " + methodName);
				}
		}
		// Unknown names also end here with null, the same result as the void methods, so callers
		// can tell them apart only through hasMethod.
		return null;
	}
}
