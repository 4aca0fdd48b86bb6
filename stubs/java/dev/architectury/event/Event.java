// Stand-in for Architectury's event: listeners registered in order, and an invoker that calls each of them.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Event<T> {
	private final List<T> listeners = new CopyOnWriteArrayList<>();
	private final T invoker;

	@SuppressWarnings("unchecked")
	public Event(Class<T> type) {
		invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class)
				return method.invoke(this, args);
			for (T listener : listeners)
				try {
					method.invoke(listener, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			// Listener results are dropped and null is returned; Architectury's result events stop
			// at the first interrupting result.
			return null;
		});
	}

	public void register(T listener) {
		listeners.add(listener);
	}

	/** Calls every listener, in registration order (what the game does when the event happens). */
	public T invoker() {
		return invoker;
	}
}
