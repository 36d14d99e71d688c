/*
 * Base for anything built from a layout; its constructor does all the reflection work once. It
 * collects the class chain from the concrete class upward, inflates the layout, then walks the
 * chain injecting fields and constructor-declared listeners. By the time a subclass constructor
 * body runs, the root view, the fields and the listeners are set. Any reflection failure is
 * rethrown as InjectFailedException, so a broken annotation fails at construction.
 */
package net.solrilor.android.lib.paginize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.annotation.InheritPageLayout;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.PageLayout;
import net.solrilor.android.lib.paginize.annotation.SetListeners;
import net.solrilor.android.lib.paginize.exception.InjectFailedException;

/**
 * Wraps a view inflated from annotations. The constructor inflates the nearest @PageLayout up the
 * class chain, then each @InheritPageLayout below it into that root, from the base class down; it
 * then sets the @InjectView fields and the listeners of @ListenerDefs constructors.
 */
public abstract class ViewWrapper {

    /**
     * Kept for getActivity, getString and hideLoading.
     */
    private final PageActivity activity;
    /**
     * Stays null when no class in the chain has PageLayout.
     */
    private View root;

    /**
     * The focused view InnerPage saves and restores.
     */
    protected View focusedView;

    public ViewWrapper(PageActivity pageActivity) {
        activity = pageActivity;
        try {
            // from this class up to, not including, ViewWrapper
            List<Class<?>> chain = new ArrayList<Class<?>>();
            for (Class<?> cls = getClass(); cls != ViewWrapper.class; cls = cls.getSuperclass()) {
                chain.add(cls);
            }

            LayoutInflater inflater = LayoutInflater.from(pageActivity);
            int layoutIndex = 0;
            // Stops at the class nearest the concrete class, so a subclass's PageLayout overrides
            // one higher up.
            while (layoutIndex < chain.size() && chain.get(layoutIndex).getAnnotation(PageLayout.class) == null) {
                layoutIndex++;
            }
            if (layoutIndex < chain.size()) {
                // Inflated with no parent, so the XML root's own layout params are not applied
                // here.
                root = inflater.inflate(chain.get(layoutIndex).getAnnotation(PageLayout.class).value(), null);
                // Walks back toward the concrete class. For chain [C, B, A] with PageLayout on A,
                // B's layout goes in before C's, and an InheritPageLayout on A or above is
                // ignored.
                for (int i = layoutIndex - 1; i >= 0; i--) {
                    InheritPageLayout inherit = chain.get(i).getAnnotation(InheritPageLayout.class);
                    if (inherit != null) {
                        // Attached straight into root, so root must be a ViewGroup or the cast
                        // fails.
                        inflater.inflate(inherit.value(), (ViewGroup) root, true);
                    }
                }
            }

            // Every class in the chain is scanned with getDeclared*, so private members of
            // superclasses are handled too.
            for (Class<?> cls : chain) {
                for (Field field : cls.getDeclaredFields()) {
                    InjectView injectView = field.getAnnotation(InjectView.class);
                    if (injectView != null) {
                        // An id not found under root sets the field to null, and any listener
                        // types on that field then fail with InjectFailedException.
                        View view = root.findViewById(injectView.value());
                        field.setAccessible(true);
                        // Subclass field initializers run after this constructor returns, so an
                        // InjectView field declared with an initializer ends up holding that value
                        // instead.
                        field.set(this, view);
                        for (Class<?> listenerType : injectView.listenerTypes()) {
                            // The page itself is the listener, so it must implement each listed
                            // interface.
                            setListener(view, listenerType, this);
                        }
                    }
                }

                // Every declared constructor is read, not only the one running, so the listeners
                // of every annotated constructor are set.
                for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
                    ListenerDefs listenerDefs = constructor.getAnnotation(ListenerDefs.class);
                    if (listenerDefs != null) {
                        for (SetListeners setListeners : listenerDefs.value()) {
                            // Each entry gets its own new listener instance.
                            setListener(root.findViewById(setListeners.view()), setListeners.listenerType(),
                                    newListener(setListeners.listener()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new InjectFailedException(e);
        }
    }

    /**
     * Sets listener on view through the setter named after the interface, e.g. setOnClickListener.
     */
    private static void setListener(View view, Class<?> listenerType, Object listener) throws Exception {
        // getSimpleName drops the outer class, so View.OnClickListener gives OnClickListener;
        // getMethod finds public methods only, inherited ones included.
        view.getClass().getMethod("set" + listenerType.getSimpleName(), listenerType).invoke(view, listener);
    }

    /**
     * Builds the listener through its constructor that takes this page.
     */
    private Object newListener(Class<?> listenerClass) throws Exception {
        // The first declared constructor whose single parameter accepts this page wins; a
        // non-static inner class of the page qualifies through its outer-instance parameter.
        for (Constructor<?> constructor : listenerClass.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length == 1 && params[0].isInstance(this)) {
                // Allows a private constructor.
                constructor.setAccessible(true);
                return constructor.newInstance(this);
            }
        }
        // The message shows the constructor signature that was looked for.
        throw new NoSuchMethodException(listenerClass.getName() + "(" + getClass().getName() + ")");
    }

    public final PageActivity getActivity() {
        return activity;
    }

    public final View getView() {
        return root;
    }

    protected final String getString(int resId) {
        return activity.getString(resId);
    }

    /**
     * Closes the loading page, which is the top page.
     */
    public final void hideLoading() {
        // Closes whatever page is on top, so calling it when the loading page is not on top closes
        // another page.
        activity.hideTopPage();
    }

    /**
     * The back hook: true when the page has handled back.
     */
    public boolean onBackPressed() {
        return false;
    }
}
