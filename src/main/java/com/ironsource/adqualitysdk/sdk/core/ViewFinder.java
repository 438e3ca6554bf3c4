/*
 * Searches Android view trees for views that pass four filters: instance of a class, optional id
 * list, excluded class names and an optional class-name prefix. collectMatches recurses
 * depth-first over children and never tests the starting view itself. firstOnly stops at the first
 * match, and searchInsideMatches decides whether matched views are searched further. The Activity
 * entry points first search a view found by id, then the whole tree above the content view. A
 * single static Rect is reused by every visibility check.
 */
package com.ironsource.adqualitysdk.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewFinder
{
	private static Rect rect = new Rect();

	// Walks up to the topmost ViewGroup ancestor and searches from there
	private static <E extends View> void findAllInRoot(View view, Class<E> viewClass, String classNamePrefix, boolean firstOnly, boolean searchInsideMatches, List<Integer> viewIds, List<String> excludedClassNames, List<E> results) {
		View root = view;
		while (true) {
			View current = root;
			if (current.getParent() == null || !(current.getParent() instanceof ViewGroup)) {
				break;
			}
			root = (View) current.getParent();
		}
		collectMatches(root, viewClass, classNamePrefix, firstOnly, searchInsideMatches, viewIds, excludedClassNames, results);
	}

	private static boolean isNullOrEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	private static boolean isExcluded(List<String> excludedClassNames, View view) {
		return excludedClassNames != null && excludedClassNames.contains(view.getClass().getName());
	}

	public static <E extends View> void findAllInView(View view, Class<E> viewClass, boolean firstOnly, boolean searchInsideMatches, List<Integer> viewIds, List<String> excludedClassNames, List<E> results) {
		collectMatches(view, viewClass, null, firstOnly, searchInsideMatches, viewIds, excludedClassNames, results);
	}

	public static View getRootView(View view) {
		while (view.getParent() instanceof View) {
			view = (View)view.getParent();
		}
		return view;
	}

	public static <E extends View> void findAllInActivity(Activity activity, Class<E> viewClass, boolean searchInsideMatches, List<Integer> viewIds, List<String> excludedClassNames, List<E> results) {
		collectFromActivity(activity, viewClass, -1, null, false, searchInsideMatches, viewIds, excludedClassNames, results);
	}

	public static <E extends View> E findFirstInView(View viewToFind, Class<E> viewClass, boolean withChildren)
	{
		List<E> views = new ArrayList<E>();
		ViewFinder.findAllInView(viewToFind, viewClass, true, withChildren, null, null, views);
		return !views.isEmpty() ? (E) views.get(0) : null;
	}

	public static View getContentView(Activity activity) {
		return activity.findViewById(android.R.id.content);
	}

	public static boolean isVisibleOnScreen(View view) {
		view.getHitRect(rect);
		return view.getGlobalVisibleRect(rect);
	}

	public static <E extends View> boolean matches(View view, Class<E> viewClass, String classNamePrefix, List<Integer> viewIds, List<String> excludedClassNames) {
		// A null or empty id list accepts any id, and a null prefix accepts any class name.
		// Exclusion compares full class names exactly.
		return viewClass.isInstance(view) && (isNullOrEmpty(viewIds) || viewIds.contains(view.getId())) && !isExcluded(excludedClassNames, view) && (classNamePrefix == null || view.getClass().getName().startsWith(classNamePrefix));
	}

	public static <E extends View> E findFirstInActivity(Activity activity, Class<E> viewClass, int viewId, List<String> excludedClassNames, String classNamePrefix) {
		// viewIds is passed as null, so matching ignores ids; viewId only picks the view where the
		// search begins.
		ArrayList results = new ArrayList();
		collectFromActivity(activity, viewClass, viewId, classNamePrefix, true, false, null, excludedClassNames, results);
		if (results.size() > 0) {
			return (E) results.get(0);
		}
		return null;
	}

	public static <E extends View> void collectMatches(View view, Class<E> viewClass, String classNamePrefix, boolean firstOnly, boolean searchInsideMatches, List<Integer> viewIds, List<String> excludedClassNames, List<E> results) {
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			// Example: with firstOnly true, a non-matching first child whose subtree holds a match
			// returns from this loop right after the recursive call, so later siblings are never
			// visited.
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View childAt = viewGroup.getChildAt(i);
				if (matches(childAt, viewClass, classNamePrefix, viewIds, excludedClassNames)) {
					results.add((E) childAt);
					if (firstOnly) {
						return;
					}
					// Descends into a matched view only when asked, so nested matches are
					// otherwise skipped.
					if (searchInsideMatches) {
						collectMatches(childAt, viewClass, classNamePrefix, firstOnly, searchInsideMatches, viewIds, excludedClassNames, results);
					}
				} else {
					collectMatches(childAt, viewClass, classNamePrefix, firstOnly, searchInsideMatches,viewIds, excludedClassNames, results);
					if (results != null && results.size() > 0 && firstOnly) {
						return;
					}
				}
			}
		}
	}

	public static Activity getActivity(View view) {
		Activity activity = null;
		if (view != null) {
			View rootView = view;
			// Stops at the view with the content id, or at the top when no content view is above.
			while (rootView.getId() != android.R.id.content && (rootView.getParent() instanceof View)) {
				rootView = (View)rootView.getParent();
			}
			Context context = rootView.getContext();
			// Unwraps nested ContextWrapper layers until an Activity appears or the chain ends.
			while (!(context instanceof Activity) && (context instanceof ContextWrapper)) {
				context = ((ContextWrapper)context).getBaseContext();
			}
			if (context instanceof Activity) {
				activity = (Activity)context;
			}
			if (activity == null) {
				// Fallback: looks for a content view below the given view and uses its context
				// only if it is directly an Activity.
				View contentView = view.findViewById(android.R.id.content);
				if (contentView != null && contentView.getContext() instanceof Activity) {
					activity = (Activity)contentView.getContext();
				}
			}
		}
		return activity;
	}

	public static <E extends View> void collectFromActivity(Activity activity, Class<E> viewClass, int viewId, String classNamePrefix, boolean firstOnly, boolean searchInsideMatches, List<Integer> viewIds, List<String> excludedClassNames, List<E> results) {
		// -1 means no starting id. If findViewById returns null, the isInstance check fails and
		// collectMatches does nothing on null.
		if (viewId != -1) {
			View targetView = activity.findViewById(viewId);
			if (viewClass.isInstance(targetView)) {
				results.add((E) targetView);
				if (firstOnly) {
					return;
				}
			}
			collectMatches(targetView, viewClass, classNamePrefix, firstOnly, searchInsideMatches, viewIds, excludedClassNames, results);
			if (results.size() > 0 && firstOnly) {
				return;
			}
		}
		// Runs whenever no earlier return happened, so without firstOnly both the id view's
		// subtree and the full root tree are searched.
		View contentView = activity.findViewById(android.R.id.content);
		if (contentView != null) {
			findAllInRoot(contentView, viewClass, classNamePrefix, firstOnly, searchInsideMatches, viewIds, excludedClassNames, results);
		}
	}
}
