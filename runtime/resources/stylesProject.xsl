<?xml version="1.0" encoding="UTF-8"?>
<!-- Hoja de estilos que presenta en HTML la configuración de un proyecto de shapes
     (elemento ShapeProject: nombre, ruta raíz, capas y sus shapes). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" indent="yes"/>

  <xsl:template match="/ShapeProject">
    <html>
      <body>
        <h2>Proyecto: <xsl:value-of select="Name | @Name"/></h2>
        <xsl:if test="string(@PathDirectory) != ''">
          <p><b>Directorio de shapes:</b>&#160;<xsl:value-of select="@PathDirectory"/></p>
        </xsl:if>
        <xsl:choose>
          <xsl:when test="Layers/Layer">
            <table border="1" cellpadding="3" cellspacing="0">
              <tr>
                <th>Capa</th>
                <th>Shapes</th>
              </tr>
              <xsl:apply-templates select="Layers/Layer"/>
            </table>
          </xsl:when>
          <xsl:otherwise>
            <p>El proyecto no tiene capas.</p>
          </xsl:otherwise>
        </xsl:choose>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="Layer">
    <tr>
      <td valign="top"><xsl:value-of select="@Name"/></td>
      <td>
        <xsl:for-each select="Shape">
          <xsl:value-of select="@Path"/>
          <xsl:if test="position() != last()"><br/></xsl:if>
        </xsl:for-each>
        <xsl:if test="not(Shape)">&#160;</xsl:if>
      </td>
    </tr>
  </xsl:template>

  <xsl:template match="/*" priority="-1">
    <html>
      <body>
        <p>El documento no es un proyecto de shapes.</p>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
