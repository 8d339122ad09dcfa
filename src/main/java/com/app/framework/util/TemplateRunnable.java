/*
 * Runnable that captures one constructor argument and passes it to doRun when run.
 */
package com.app.framework.util;

public abstract class TemplateRunnable<E> implements Runnable
{
    E paramE;
    public TemplateRunnable(E e)
    {
        paramE = e;
    }

    @Override
    public void run()
    {
        doRun(paramE);
    }

    protected abstract void doRun(E e);
}
