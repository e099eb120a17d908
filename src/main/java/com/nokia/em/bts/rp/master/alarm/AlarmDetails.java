package com.nokia.em.bts.rp.master.alarm;

/**
 * 
 * Implementation of the alarm details class that provides the details of an alarm
 * 
 * 
 */
public class AlarmDetails
{

   /** the alarm unit */
   private String unit;
   /** the alarm host */
   private String host;
   /** the alarm site */
   private String site;
   /** the alarm domain */
   private String domain;
   /** the alarm region */
   private String region;
   /** the alarm zone */
   private String zone;

   /** the alarm owner */
   private String owner;
   /** the alarm kind */
   private String kind;
   /** the alarm label */
   private String label;
   /** the alarm tag */
   private String tag;

   /**
    * Constructor
    * 
    * @param unit
    *           the unit field
    * @param host
    *           the alarm host field
    * @param site
    *           the alarm site field
    * @param domain
    *           the alarm domain field
    * @param region
    *           the alarm region field
    * @param zone
    *           the alarm zone field
    * @param owner
    *           the alarm owner field
    * @param kind
    *           the alarm kind field
    * @param label
    *           the alarm label field
    * @param tag
    *           the alarm tag field
    */
   public AlarmDetails(String unit, String host, String site, String domain, String region, String zone, String owner,
         String kind, String label, String tag)
   {
      this.unit = unit;
      this.host = host;
      this.site = site;
      this.domain = domain;
      this.region = region;
      this.owner = owner;
      this.kind = kind;
      this.label = label;
      this.zone = zone;
      this.tag = tag;
   }

   public AlarmDetails()
   {
      this(keys[8], keys[5], keys[2], keys[7], keys[1], keys[4], keys[6], keys[9], keys[3], keys[0]);
   }

   /**
    * Gets the unit field
    * 
    * @return the unit field
    */
   public String getUnit()
   {
      return unit;

   }

   /**
    * Sets the unit field
    * 
    * @param unit
    *           the unit to set
    */
   public void setUnit(String unit)
   {
      this.unit = unit;
   }

   /**
    * Gets the host field
    * 
    * @return the host field
    */
   public String getHost()
   {
      return host;

   }

   /**
    * Sets the host field
    * 
    * @param host
    *           the host to set
    */
   public void setHost(String host)
   {
      this.host = host;
   }

   /**
    * Gets the site field
    * 
    * @return the site field
    */
   public String getSite()
   {
      return site;
   }

   /**
    * Sets the site field
    * 
    * @param site
    *           the site to set
    */
   public void setSite(String site)
   {
      this.site = site;
   }

   /**
    * Gets the domain field
    * 
    * @return the domain field
    */
   public String getDomain()
   {
      return domain;
   }

   /**
    * Sets the domain field
    * 
    * @param domain
    *           the domain to set
    */
   public void setDomain(String domain)
   {
      this.domain = domain;
   }

   /**
    * Gets the region field
    * 
    * @return the region field
    */
   public String getRegion()
   {
      return region;
   }

   /**
    * Sets the region field
    * 
    * @param region
    *           the region to set
    */
   public void setRegion(String region)
   {
      this.region = region;
   }

   /**
    * Gets the owner field
    * 
    * @return the owner field
    */
   public String getOwner()
   {
      return owner;
   }

   /**
    * Sets the owner field
    * 
    * @param owner
    *           the owner to set
    */
   public void setOwner(String owner)
   {
      this.owner = owner;
   }

   /**
    * Gets the kind field
    * 
    * @return the kind field
    */
   public String getKind()
   {
      return kind;
   }

   /**
    * Sets the kind field
    * 
    * @param kind
    *           the kind to set
    */
   public void setKind(String kind)
   {
      this.kind = kind;
   }

   /**
    * Gets the label field
    * 
    * @return the label field
    */
   public String getLabel()
   {
      return label;
   }

   /**
    * Sets the label field
    * 
    * @param label
    *           the label to set
    */
   public void setLabel(String label)
   {
      this.label = label;
   }

   /**
    * Gets the zone field
    * 
    * @return the zone field
    */
   public String getZone()
   {
      return zone;
   }

   /**
    * Sets the zone field
    * 
    * @param zone
    *           the zone to set
    */
   public void setZone(String zone)
   {
      this.zone = zone;
   }

   /**
    * Gets the tag field
    * 
    * @return the tag field
    */
   public String getTag()
   {
      return tag;
   }

   /**
    * Sets the tag field
    * 
    * @param tag
    *           the tag to set
    */
   public void setTag(String tag)
   {
      this.tag = tag;
   }

   private static final String[] keys = new String[]
   { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode("") };

   /**
    * Decodes an encoded string constant
    * 
    * @param encoded
    *           the encoded text
    * @return the decoded, interned text
    */
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; ++i)
      {
         int mask;
         switch (i % 5)
         {
            case 0:
               mask = 3;
               break;
            case 1:
               mask = 19;
               break;
            case 2:
               mask = 24;
               break;
            case 3:
               mask = 99;
               break;
            default:
               mask = 121;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }
}
