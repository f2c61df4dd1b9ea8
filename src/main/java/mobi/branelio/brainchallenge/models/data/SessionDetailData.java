/*
 * Mutable record of one executed exercise within a session: its identifiers, level, result,
 * counters, timing figures, event and time strings, and a Stimulus score. The constructor gives
 * every field a zero or empty value. Each field is then read and written only through its own
 * getter and setter pair, with no checks and no derived values.
 */
package mobi.branelio.brainchallenge.models.data;

public class SessionDetailData {

    /**
     * Each of aciertos, fallosCometidos and fallosPorOmision has a Raw twin; the two fields of a
     * pair are separate, and nothing here derives one from the other.
     */
    private int idEjecucion, idSesion, idEjercicio, tiempoAutoadministrado, idNivel, resultado, aciertos, aciertosRaw,
            fallosCometidos, fallosCometidosRaw, fallosPorOmision, fallosPorOmisionRaw;
    /**
     * The times and puntuacionStimulus are floats while the counters are ints, so the
     * constructor's zero assignments to these fields widen implicitly from int to float.
     */
    private float tiempoEjecucion, tiempoTotal, tiempoMedioRespuesta, puntuacionStimulus;
    /**
     * eventos and tiempo are plain strings whose inner format is neither built nor parsed here.
     */
    private String eventos, tiempo;

    /**
     * The explicit zeros match Java defaults; the assignments that change behaviour are eventos
     * and tiempo, which become empty strings instead of null.
     */
    public SessionDetailData() {
        idEjecucion = 0;
        idSesion = 0;
        idEjercicio = 0;
        tiempoAutoadministrado = 0;
        idNivel = 0;
        resultado = 0;
        tiempoEjecucion = 0;
        tiempoTotal = 0;
        aciertos = 0;
        aciertosRaw = 0;
        fallosCometidos = 0;
        fallosCometidosRaw = 0;
        fallosPorOmision = 0;
        fallosPorOmisionRaw = 0;
        tiempoMedioRespuesta = 0;
        eventos = "";
        tiempo = "";
        puntuacionStimulus = 0;
    }

    public int getIdEjecucion() {
        return idEjecucion;
    }

    public void setIdEjecucion(int idEjecucion) {
        this.idEjecucion = idEjecucion;
    }

    public int getIdSesion() {
        return idSesion;
    }

    public void setIdSesion(int idSesion) {
        this.idSesion = idSesion;
    }

    public int getIdEjercicio() {
        return idEjercicio;
    }

    public void setIdEjercicio(int idEjercicio) {
        this.idEjercicio = idEjercicio;
    }

    public int getTiempoAutoadministrado() {
        return tiempoAutoadministrado;
    }

    public void setTiempoAutoadministrado(int tiempoAutoadministrado) {
        this.tiempoAutoadministrado = tiempoAutoadministrado;
    }

    public int getIdNivel() {
        return idNivel;
    }

    public void setIdNivel(int idNivel) {
        this.idNivel = idNivel;
    }

    public int getResultado() {
        return resultado;
    }

    public void setResultado(int resultado) {
        this.resultado = resultado;
    }

    public float getTiempoEjecucion() {
        return tiempoEjecucion;
    }

    public void setTiempoEjecucion(float tiempoEjecucion) {
        this.tiempoEjecucion = tiempoEjecucion;
    }

    public float getTiempoTotal() {
        return tiempoTotal;
    }

    public void setTiempoTotal(float tiempoTotal) {
        this.tiempoTotal = tiempoTotal;
    }

    public int getAciertos() {
        return aciertos;
    }

    public void setAciertos(int aciertos) {
        this.aciertos = aciertos;
    }

    public int getAciertosRaw() {
        return aciertosRaw;
    }

    public void setAciertosRaw(int aciertosRaw) {
        this.aciertosRaw = aciertosRaw;
    }

    public int getFallosCometidos() {
        return fallosCometidos;
    }

    public void setFallosCometidos(int fallosCometidos) {
        this.fallosCometidos = fallosCometidos;
    }

    public int getFallosCometidosRaw() {
        return fallosCometidosRaw;
    }

    public void setFallosCometidosRaw(int fallosCometidosRaw) {
        this.fallosCometidosRaw = fallosCometidosRaw;
    }

    public int getFallosPorOmision() {
        return fallosPorOmision;
    }

    public void setFallosPorOmision(int fallosPorOmision) {
        this.fallosPorOmision = fallosPorOmision;
    }

    public int getFallosPorOmisionRaw() {
        return fallosPorOmisionRaw;
    }

    public void setFallosPorOmisionRaw(int fallosPorOmisionRaw) {
        this.fallosPorOmisionRaw = fallosPorOmisionRaw;
    }

    public float getTiempoMedioRespuesta() {
        return tiempoMedioRespuesta;
    }

    public void setTiempoMedioRespuesta(float tiempoMedioRespuesta) {
        this.tiempoMedioRespuesta = tiempoMedioRespuesta;
    }

    public String getEventos() {
        return eventos;
    }

    /**
     * Stores the given reference as is, so passing null undoes the constructor's empty-string
     * default.
     */
    public void setEventos(String eventos) {
        this.eventos = eventos;
    }

    public String getTiempo() {
        return tiempo;
    }

    /**
     * Works like setEventos, so a null argument makes getTiempo return null.
     */
    public void setTiempo(String tiempo) {
        this.tiempo = tiempo;
    }

    public float getPuntuacionStimulus() {
        return puntuacionStimulus;
    }

    /**
     * No range is enforced, so any float is kept, including a negative value or NaN.
     */
    public void setPuntuacionStimulus(float puntuacionStimulus) {
        this.puntuacionStimulus = puntuacionStimulus;
    }

}
