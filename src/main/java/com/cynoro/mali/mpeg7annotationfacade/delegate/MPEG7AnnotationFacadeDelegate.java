/*
 * Client-side contract of the annotation facade: fetch the MPEG-7 annotation of one asset by its
 * id, or search assets by keywords.
 */
package com.cynoro.mali.mpeg7annotationfacade.delegate;

import com.cynoro.mali.mauiasset.to.MAUIAsset;
import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.Collection;

public interface MPEG7AnnotationFacadeDelegate {

    public MPEG7Annotation findAnnotations (String assetId)
            throws InstanceNotFoundException, InternalErrorException;

    public Collection<MAUIAsset> findMAUIAssets (String keywords)
            throws InternalErrorException;

}
