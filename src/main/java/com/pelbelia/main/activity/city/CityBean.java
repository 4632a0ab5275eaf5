/*
 * Empty placeholder class for a city, with only a no-argument constructor and no fields.
 */
package com.pelbelia.main.activity.city;

public class CityBean {
    public CityBean(){

    }


}
