/*
 * Carries like-page options through a Bundle as a Serializable; it declares no fields.
 */
package com.kwai.theater.component.like;

import java.io.Serializable;

public class TubeLikeDetailParam implements Serializable {
    private static final long serialVersionUID = -8406344236843252166L;
}
