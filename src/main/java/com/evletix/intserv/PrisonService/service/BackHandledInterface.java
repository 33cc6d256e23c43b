/*
 * Declares one callback that hands an implementer the selected BaseUIControlFragment instance.
 */
package com.evletix.intserv.PrisonService.service;

import com.evletix.intserv.PrisonService.base.fragment.uicontrol.BaseUIControlFragment;

public interface BackHandledInterface{
    public abstract void setSelectedFragment(BaseUIControlFragment selectedFragment);
}
