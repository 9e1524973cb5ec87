/*
 * Stores a target object, a public method name and optional arguments, and calls that method
 * through reflection when invoke runs. The lookup uses each argument's runtime class as the exact
 * parameter type, so only a method declared with those exact classes matches, and arguments must
 * not contain null. Lookup and call failures are printed and then dropped, and invoke gives the
 * caller no result. setArguments can swap the arguments between calls.
 */
package com.lorroza.shavemefree;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Invocation {

	Object delegate;
	String selector;
	Object[] arguments;

	public Invocation(Object tdelegate, String tselector) {
		delegate = tdelegate;
		selector = tselector;
	}
	
	public Invocation(Object tdelegate, String tselector, Object[] targuments) {
		delegate = tdelegate;
		selector = tselector;
		arguments = targuments;
	}

	private Method getMethod() {
		Method method = null;
		try {
			// A null or empty array looks up and calls the method that takes no parameters.
			if (arguments != null && arguments.length > 0) {
				Class[] params = new Class[arguments.length];
				
				int k = 0;
				for (Object o : arguments) {
					Class p = o.getClass();
					params[k++] = p;
				}
				
				method = delegate.getClass().getMethod(selector, params);
			} else {
				method = delegate.getClass().getMethod(selector);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return method;
	}
	
	public void invoke() {
		Method method = getMethod();
		
		if (method != null) {
			try {
				if (arguments != null && arguments.length > 0) {
					method.invoke(delegate, arguments);
				} else {
					method.invoke(delegate);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setArguments(Object[] targuments) {
		arguments = targuments;
	}

}
