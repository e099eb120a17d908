package com.nokia.em.bts.rp.master.alarm;

/**
 * A child entry of an alarm: three numeric fields.
 */
public class AlarmChild
{

   private final int fieldA;
   private final int fieldB;
   private final int fieldC;

   public AlarmChild(int fieldA, int fieldB, int fieldC)
   {
      this.fieldA = fieldA;
      this.fieldB = fieldB;
      this.fieldC = fieldC;
   }

   public int getFieldA()
   {
      return fieldA;
   }

   public int getFieldB()
   {
      return fieldB;
   }

   public int getFieldC()
   {
      return fieldC;
   }

   /**
    * Checks for equality, as AlarmRecord compares children
    */
   @Override
   public boolean equals(Object other)
   {
      if (!(other instanceof AlarmChild))
      {
         return false;
      }
      AlarmChild child = (AlarmChild) other;
      return fieldA == child.fieldA && fieldB == child.fieldB && fieldC == child.fieldC;
   }

   /**
    * Generates the hash code, so that equal alarm records hash alike
    */
   @Override
   public int hashCode()
   {
      return (fieldA * 29 + fieldB) * 29 + fieldC;
   }
}
