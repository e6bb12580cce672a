/*
 * Empty subclass of RawAction.RawTemplate; because that class's equals uses instanceof, instances
 * compare equal to base templates.
 */
package com.lorlevex.news.pipa.json;

public class JsonRawTemplate extends RawAction.RawTemplate {

}
