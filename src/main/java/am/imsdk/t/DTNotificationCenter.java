/*
 * Process-wide observer registry keyed by name. postNotification calls each observer under that
 * name synchronously, on the posting thread, in the order added, passing the object (null from the
 * one-argument form). Unknown names are ignored; observers are never removed, and one added twice
 * is called twice.
 */
package am.imsdk.t;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DTNotificationCenter
{
	public interface Observer
	{
		void onNotification(Object object);
	}

	private static final DTNotificationCenter Instance = new DTNotificationCenter();
	private final Map<String, List<Observer>> mObservers = new ConcurrentHashMap<>();

	public static DTNotificationCenter getInstance()
	{
		return Instance;
	}

	public void addObserver(String name, Observer observer)
	{
		mObservers.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>()).add(observer);
	}

	public void postNotification(String name)
	{
		postNotification(name, null);
	}

	public void postNotification(String name, Object object)
	{
		for (Observer observer : mObservers.getOrDefault(name, List.of()))
		{
			observer.onNotification(object);
		}
	}
}
