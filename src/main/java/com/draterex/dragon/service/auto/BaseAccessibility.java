package com.draterex.dragon.service.auto;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared state of the automatic steps run by the accessibility service.
 */
public class BaseAccessibility {

    /**
     * Set to stop the running automatic steps (e.g. when the user shares another way).
     */
    public static final AtomicBoolean stop = new AtomicBoolean(false);
}
