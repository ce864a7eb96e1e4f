/*
 * Hands out one delegate per distinct facade state. It creates a
 * PlainMPEG7AnnotationFacadeDelegate on the first request and returns that same instance for later
 * equal states.
 */
package com.cynoro.mali.mpeg7annotationfacade.delegate;

import com.cynoro.mali.mpeg7annotationfacade.configuration.MPEG7AnnotationFacadeState;
import com.cynoro.mali.mpeg7annotationfacade.plain.PlainMPEG7AnnotationFacadeDelegate;

import java.util.HashMap;
import java.util.Map;

public final class MPEG7AnnotationFacadeDelegateFactory {

    /**
     * Keyed by state equality, so two separately built states with the same server and port share
     * one delegate.
     */
    private static Map<MPEG7AnnotationFacadeState, MPEG7AnnotationFacadeDelegate>
            mpeg7AnnotationFacadeDelegateMap =
                new HashMap<MPEG7AnnotationFacadeState, MPEG7AnnotationFacadeDelegate>();

    /**
     * Private so the class is used only through its static method.
     */
    private MPEG7AnnotationFacadeDelegateFactory () {
    }

    /* One delegate is created and cached per facade state. */
    public static MPEG7AnnotationFacadeDelegate getDelegate (
            MPEG7AnnotationFacadeState mpeg7AnnotationFacadeState
    ) {

        MPEG7AnnotationFacadeDelegate mpeg7AnnotationFacadeDelegate =
                mpeg7AnnotationFacadeDelegateMap.get(mpeg7AnnotationFacadeState);
        // On a miss the new delegate is stored before it is returned, so the next call with an
        // equal state finds it in the map.
        if (mpeg7AnnotationFacadeDelegate==null) {
            mpeg7AnnotationFacadeDelegate=new PlainMPEG7AnnotationFacadeDelegate(mpeg7AnnotationFacadeState);
            mpeg7AnnotationFacadeDelegateMap.put(
                    mpeg7AnnotationFacadeState,
                    mpeg7AnnotationFacadeDelegate
            );
        }
        return mpeg7AnnotationFacadeDelegate;

    }
}
