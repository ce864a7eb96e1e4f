/*
 * Implements the facade by forwarding each call to an HTTP DAO. Each method fetches its DAO from
 * the matching factory on every call and passes the state's base URL along with the caller's
 * argument. The delegate holds only the state set at construction, so all server addressing comes
 * from MPEG7AnnotationFacadeState.getURL.
 */
package com.cynoro.mali.mpeg7annotationfacade.plain;

import com.cynoro.mali.mauiasset.dao.HTTPMauiAssetDAO;
import com.cynoro.mali.mauiasset.dao.HTTPMauiAssetDAOFactory;
import com.cynoro.mali.mauiasset.to.MAUIAsset;
import com.cynoro.mali.mpeg7annotation.dao.HTTPMPEG7AnnotationDAO;
import com.cynoro.mali.mpeg7annotation.dao.HTTPMPEG7AnnotationDAOFactory;
import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.mali.mpeg7annotationfacade.configuration.MPEG7AnnotationFacadeState;
import com.cynoro.mali.mpeg7annotationfacade.delegate.MPEG7AnnotationFacadeDelegate;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.Collection;

public class PlainMPEG7AnnotationFacadeDelegate implements MPEG7AnnotationFacadeDelegate {

    private MPEG7AnnotationFacadeState mpeg7AnnotationFacadeState;

    public PlainMPEG7AnnotationFacadeDelegate (
            MPEG7AnnotationFacadeState mpeg7AnnotationFacadeState) {

        this.mpeg7AnnotationFacadeState = mpeg7AnnotationFacadeState;

    }

    public MPEG7Annotation findAnnotations (String assetId)
            throws InstanceNotFoundException, InternalErrorException {

        // The DAO is looked up per call rather than held in a field. Its InstanceNotFoundException
        // and InternalErrorException reach the caller unchanged.
        HTTPMPEG7AnnotationDAO httpMPEG7AnnotationDAO = HTTPMPEG7AnnotationDAOFactory.getDAO();
        return httpMPEG7AnnotationDAO.findAnnotations(mpeg7AnnotationFacadeState.getURL(), assetId);

    }


    public Collection<MAUIAsset> findMAUIAssets (
            String keywords)
            throws InternalErrorException {

        // Follows the same pattern as findAnnotations, using the asset DAO and the keywords string
        // as given.
        HTTPMauiAssetDAO httpMauiAssetDAO = HTTPMauiAssetDAOFactory.getDAO();
        return httpMauiAssetDAO.findMAUIAssets(mpeg7AnnotationFacadeState.getURL(), keywords);

    }

}
