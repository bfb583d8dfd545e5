/*
 * Fieldless Serializable parameter carried in LikeFragment arguments into its page list.
 */
package com.kwai.theater.component.newmine.like;

import java.io.Serializable;

public class TubeLikeDetailParam implements Serializable {
    private static final long serialVersionUID = -8406344236843252166L;
}
