/*
 * Holds serializable display state for a view, exposed through getters; only the priority and the
 * active flag can be changed after construction.
 */
package com.inmobi.androidsdk.impl.ping;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class ViewState implements Serializable {

    private String label;
    private boolean enabled;
    private boolean visible;
    private int priority;
    private int index;
    private boolean active;
    /**
     * Because the field is transient, the owner is dropped on serialization and reads as null
     * after deserialization; because the reference is weak, it does not keep the owner alive.
     */
    transient private WeakReference owner;

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getIndex() {
        return index;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public WeakReference getOwner() {
        return owner;
    }

}
