/*
 * Maps a program's network element onto a serializable bean through Simple XML. Because strict is
 * false, unknown child elements are skipped. Every child is optional, so each absent one leaves
 * its field null.
 */
package com.calravel.rbm.data;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The network of a program:
 * {@code <network><id>1</id><name>NPR</name><url/><logo-url/></network>}
 */
@Root(name = "network", strict = false)
public class Network implements Serializable {
    /**
     * Kept fixed so that serialized networks keep reading back across compatible class changes.
     */
    private static final long serialVersionUID = 5036253948376613318L;

    /**
     * An Integer rather than an int, so a missing id stays null instead of reading as 0.
     */
    @Element(name = "id", required = false)
    private Integer id;

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "url", required = false)
    private String url;

    @Element(name = "logo-url", required = false)
    private String logoUrl;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
